package snr.keikopos.models

// Stok satu varian barang (nilai1/nilai2 misalnya warna/ukuran)
data class v_StokPerVarianModel(
    val kodeBarang: String,
    val nilai1: String?,
    val nilai2: String?,
    val stok: Double,
    val isDeleted: Int = 0,
)
