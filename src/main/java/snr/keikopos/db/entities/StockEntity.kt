package snr.keikopos.db.entities

// Stok barang (kode) di satu lokasi
data class StockEntity(
    val kode: String?,
    val lokasi: String?,
    val stok: Double,
    val isDeleted: Int = 0,
)
