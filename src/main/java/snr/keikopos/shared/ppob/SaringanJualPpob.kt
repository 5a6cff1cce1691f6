/*
 * Turns store-setting strings into a sale filter and applies it to the PPOB catalog. An empty list
 * on either side lets every item through on that side.
 */
package snr.keikopos.shared.ppob

import snr.keikopos.models.MoPulPricelistModel

// Saringan jual PPOB dari pengaturan toko: daftar kategori dan zona yang boleh dijual, dipisah koma
object SaringanJualPpob {
    data class Saringan(val kategori: List<String>, val zona: List<String>) {
        /**
         * kosong is true only when both lists are empty, and then saring returns every catalog
         * item.
         */
        val kosong get() = kategori.isEmpty() && zona.isEmpty()
    }

    // null atau kosong berarti tidak disaring
    fun baca(saringKategori: String?, saringZona: String?) = Saringan(pisah(saringKategori), pisah(saringZona))

    /**
     * Splits on commas, trims each part and drops empty ones, so " Pulsa, ,Data " gives [Pulsa,
     * Data].
     */
    private fun pisah(nilai: String?) = nilai.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    fun saring(katalog: List<MoPulPricelistModel>, saringan: Saringan): List<MoPulPricelistModel> =
        katalog.filter { item ->
            (saringan.kategori.isEmpty() || saringan.kategori.any { it.equals(item.kategori, ignoreCase = true) }) &&
                (saringan.zona.isEmpty() || saringan.zona.any { it.equals(item.zona, ignoreCase = true) })
        }
}
