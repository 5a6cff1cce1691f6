/*
 * Unit-tests KatalogPpob and SaringanJualPpob on five fixed entries whose category, brand and zone
 * texts differ only in case. Grouping merges case variants and keeps the first spelling and
 * first-seen order. Filtering by category and brand ignores case, and search requires every
 * whitespace-separated word to match some field. The sell filter parses comma lists from the
 * settings before filtering.
 */
package snr.keikopos.shared.ppob

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import snr.keikopos.models.MoPulPricelistModel

class KatalogPpobTest {
    private val a = MoPulPricelistModel("TS5", "Telkomsel", "Simpati Lima", "5000", "Pulsa", "Jawa")
    private val b = MoPulPricelistModel("X10", "XL", "Xtra Sepuluh", "10000", "pulsa", "Luar")
    private val c = MoPulPricelistModel("GP", "xl", "Paket Kuota", "2GB", "Data", "jawa")
    private val d = MoPulPricelistModel("PLN20", "PLN", "Token Listrik", "20000", "Token", "")
    private val tanpaNama = MoPulPricelistModel("K", "", "Lain", "", "")
    private val semua = listOf(a, b, c, d, tanpaNama)

    @Test
    fun `aturan katalog PPOB`() {
        // 'Pulsa' and 'pulsa' form one group of 2 named with the first spelling. Brands of b and c
        // merge the same way into a group of 2. tanpaNama, with an empty category and brand, forms
        // no group.
        assertEquals(listOf(GrupPpob("Pulsa", 2), GrupPpob("Data", 1), GrupPpob("Token", 1)), KatalogPpob.kategori(semua))
        assertEquals(listOf(GrupPpob("Telkomsel", 1), GrupPpob("XL", 2), GrupPpob("PLN", 1)), KatalogPpob.merek(semua))

        // An empty category keeps every entry, tanpaNama included.
        assertEquals(semua, KatalogPpob.saring(semua, ""))
        assertEquals(listOf(a, b), KatalogPpob.saring(semua, "PULSA"))
        // The brand argument matches b and c, whose brands differ from it and from each other only
        // in case.
        assertEquals(listOf(b, c), KatalogPpob.saring(semua, "", "Xl"))
        assertEquals(listOf(b), KatalogPpob.saring(semua, "pulsa", "xl"))

        assertFalse(KatalogPpob.pencarianAktif(" \t"))
        assertTrue(KatalogPpob.pencarianAktif("x"))

        fun cari(teks: String) = semua.filter { KatalogPpob.cocokCari(it, teks) }
        assertEquals(listOf(a), cari("ts5")) // kode
        assertEquals(listOf(b, c), cari("XL")) // merek
        assertEquals(listOf(b), cari("sepuluh")) // nama produk
        assertEquals(listOf(c), cari("2gb")) // nominal
        assertEquals(listOf(d), cari("token")) // kategori
        assertEquals(listOf(c), cari("  xl   data ")) // semua kata harus cocok
        assertEquals(emptyList<MoPulPricelistModel>(), cari("xl token"))
    }

    @Test
    fun `saringan jual PPOB`() {
        // A null category and a zone of only a comma and spaces both parse to empty lists, so the
        // filter counts as empty.
        assertTrue(SaringanJualPpob.baca(null, " , ").kosong)
        assertEquals(
            SaringanJualPpob.Saringan(listOf("Pulsa", "token"), listOf("jawa")),
            SaringanJualPpob.baca(" Pulsa , token,, ", "jawa"),
        )
        fun saring(kategori: String?, zona: String?) = SaringanJualPpob.saring(semua, SaringanJualPpob.baca(kategori, zona))
        assertEquals(semua, saring(null, ""))
        // Category matching ignores case. tanpaNama, with an empty category, is excluded.
        assertEquals(listOf(a, b, d), saring("PULSA,token", null))
        // Zone matching ignores case, keeping a ('Jawa') and c ('jawa'). d has an empty zone and
        // drops out.
        assertEquals(listOf(a, c), saring(null, "JAWA"))
        assertEquals(listOf(a), saring("pulsa", "jawa"))
    }
}
