/*
 * Groups, filters and searches the PPOB pricelist. Category and brand chips come from grup, saring
 * applies the chosen chips, and cocokCari matches typed words across the item's text fields.
 */
package snr.keikopos.shared.ppob

import java.util.Locale
import snr.keikopos.models.MoPulPricelistModel
import snr.keikopos.util.cocokKata

// Aturan katalog PPOB: pengelompokan kategori/merek, saringan chip, dan pencarian
object KatalogPpob {
    /**
     * Groups keep the order in which groupBy first meets each key. For items Pulsa, data, PULSA,
     * the result is Pulsa (2) then data (1).
     */
    fun kategori(list: List<MoPulPricelistModel>) = grup(list) { it.kategori }

    fun merek(list: List<MoPulPricelistModel>) = grup(list) { it.merek }

    // Nama yang hanya beda huruf besar/kecil menjadi satu grup, dengan nama yang pertama muncul
    private fun grup(list: List<MoPulPricelistModel>, nama: (MoPulPricelistModel) -> String): List<GrupPpob> =
        list.filter { nama(it).isNotBlank() }
            .groupBy { nama(it).lowercase(Locale.ROOT) }
            .map { (_, isi) -> GrupPpob(nama(isi.first()), isi.size) }

    // "" berarti semua kategori / semua merek
    fun saring(list: List<MoPulPricelistModel>, kategori: String, merek: String = ""): List<MoPulPricelistModel> =
        list.filter {
            (kategori.isEmpty() || it.kategori.equals(kategori, ignoreCase = true)) &&
                (merek.isEmpty() || it.merek.equals(merek, ignoreCase = true))
        }

    fun pencarianAktif(text: String) = text.isNotBlank()

    /**
     * Each typed word must appear in one of kode, merek, namaProduk, nominal or kategori; zona and
     * the numeric price are never matched.
     */
    fun cocokCari(item: MoPulPricelistModel, text: String) =
        cocokKata(arrayOf(item.kode, item.merek, item.namaProduk, item.nominal, item.kategori), text)
}
