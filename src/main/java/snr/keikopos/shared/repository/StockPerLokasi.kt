package snr.keikopos.shared.repository

// Stok satu barang di satu lokasi
data class StockPerLokasi(val lokasi: String, val stok: Double)
