package snr.keikopos.models

// Satu produk pulsa/PPOB dari daftar harga
data class MoPulPricelistModel(
    val kode: String = "",
    val merek: String = "",
    val namaProduk: String = "",
    val nominal: String = "",
    val kategori: String = "",
    val zona: String = "",
    val harga: Double = 0.0,
)
