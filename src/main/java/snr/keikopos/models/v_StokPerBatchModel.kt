package snr.keikopos.models

// Stok satu batch barang di satu lokasi
data class v_StokPerBatchModel(
    val kodeBarang: String,
    val noBatch: String,
    val lokasi: String,
    val stok: Double,
    val isDeleted: Int = 0,
)
