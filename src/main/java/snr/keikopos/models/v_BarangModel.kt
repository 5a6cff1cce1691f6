package snr.keikopos.models

// Satu baris view v_barang: produk beserta harga dan pemasoknya
data class v_BarangModel(
    val kode: String = "",
    val nama: String = "",
    val barcode: String = "",
    val tipeProduk: String = "",
    val harga: Double? = null,
    val hargaJual: Double = 0.0,
    val hpp: Double = 0.0,
    val kodeSupplier: String = "",
)
