package snr.keikopos.models

// Satu unit serial barang dengan statusnya (misalnya "TERSEDIA")
data class v_StokPerUnitModel(
    val kodeBarang: String,
    val status: String,
    val stok: Double,
    val isDeleted: Int = 0,
)
