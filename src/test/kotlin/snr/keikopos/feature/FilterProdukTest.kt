/*
 * Calls the shared filterProduk directly, with no UI, on two fixed items: one BARANG and one JASA,
 * both with 'Susu' in the name so that one word can match either.
 */
package snr.keikopos.feature

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import snr.keikopos.feature.shared.filterProduk
import snr.keikopos.models.v_BarangModel

class FilterProdukTest {
    private val susu = v_BarangModel(kode = "S1", nama = "Susu Coklat", tipeProduk = "BARANG")
    private val roti = v_BarangModel(kode = "R1", nama = "Roti Susu", tipeProduk = "JASA")
    private val produk = listOf(susu, roti)

    @Test
    fun aturanSaringan() {
        // kata kunci: setiap kata harus ada di kode atau nama
        assertEquals(listOf(susu), filterProduk("coklat susu", produk, null))
        // 'r1' matches roti through its code R1, showing that case is ignored and that codes are
        // searched as well as names.
        assertEquals(listOf(roti), filterProduk("r1", produk, null))
        // filter tipe null menyimpan semua, daftar kosong tidak menyimpan apa pun
        assertEquals(produk, filterProduk("", produk, null))
        assertEquals(emptyList<v_BarangModel>(), filterProduk("", produk, emptyList()))
        // pengecualian menang atas filter tipe
        assertEquals(listOf(susu), filterProduk("susu", produk, listOf("BARANG", "JASA"), listOf("JASA")))
        // kategori selain "Semua" harus sama dengan tipe
        assertEquals(listOf(roti), filterProduk("", produk, null, kategori = "JASA"))
    }
}
