package snr.keikopos.shared.ppob

// Satu kelompok katalog PPOB (kategori atau merek) beserta jumlah produknya
data class GrupPpob(val nama: String, val jumlah: Int)
