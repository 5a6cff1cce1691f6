/*
 * Checks the selection helpers shared by the item pickers. They all work on two state maps keyed
 * by item code: dipilih holds the item with its qty, and harga holds the chosen price, seeded from
 * hargaAwal (here hargaJual). The handler factories return functions that the test calls the way
 * the UI would. Adding and removing keep both maps in step.
 */
package snr.keikopos.feature

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import snr.keikopos.feature.shared.AddQtyAction
import snr.keikopos.feature.shared.CheckedChangeHandler
import snr.keikopos.feature.shared.HargaOptionSelected
import snr.keikopos.feature.shared.HargaTextChanged
import snr.keikopos.feature.shared.QtyTextChangeHandler
import snr.keikopos.feature.shared.ToggleItemSelection
import snr.keikopos.feature.shared.addToSelected
import snr.keikopos.feature.shared.removeFromSelected
import snr.keikopos.models.v_BarangModel

class SeleksiBarangTest {
    @Test
    fun aturanPilihan() {
        val kopi = v_BarangModel(kode = "K1", nama = "Kopi", hargaJual = 15000.0)
        val hargaAwal: (v_BarangModel) -> Double = { it.hargaJual }
        val dipilih = mutableStateMapOf<String, Pair<v_BarangModel, Double>>()
        val harga = mutableStateMapOf<String, Double>()
        // This checks both maps, so removing or unticking an item must also clear its price entry.
        val kosong = { dipilih.isEmpty() && harga.isEmpty() }

        // jumlah diganti, bukan dijumlah; harga yang sudah diisi pengguna tetap
        addToSelected(dipilih, harga, hargaAwal, kopi, 2.0)
        assertEquals(15000.0, harga["K1"])
        // This simulates a price typed by the user. The next addToSelected must keep 12000.0
        // instead of reseeding it with 15000.0.
        harga["K1"] = 12000.0
        addToSelected(dipilih, harga, hargaAwal, kopi, 3.0)
        assertEquals(kopi to 3.0, dipilih["K1"])
        assertEquals(12000.0, harga["K1"])
        removeFromSelected(dipilih, harga, "K1")
        assertTrue(kosong())

        // klik baris: tambah dengan qty 1 dan harga awal, klik lagi: hapus
        val toggle = ToggleItemSelection(dipilih, kopi, harga, hargaAwal)
        toggle()
        assertEquals(kopi to 1.0, dipilih["K1"])
        assertEquals(15000.0, harga["K1"])
        toggle()
        assertTrue(kosong())

        // kotak centang mengikuti nilai centang, bukan membalik pilihan
        val centang = CheckedChangeHandler(kopi, dipilih, harga, hargaAwal)
        centang(true)
        // Calling with true twice still leaves a single entry at qty 1.
        centang(true)
        assertEquals(kopi to 1.0, dipilih["K1"])
        centang(false)
        assertTrue(kosong())

        val qtyText = mutableStateOf("")
        // The helper writes the qty both to the text field, as '2.5', and to the selection.
        AddQtyAction(2.5, kopi, qtyText, dipilih, harga, hargaAwal)()
        assertEquals("2.5", qtyText.value)
        assertEquals(kopi to 2.5, dipilih["K1"])

        // teks mentah disimpan; yang tidak bisa dibaca menjadi qty 1
        val ubahQty = QtyTextChangeHandler(kopi, qtyText, dipilih, harga, hargaAwal)
        // '3x' still gives qty 3.0, while 'abc' gives 1.0 even though the field keeps 'abc'.
        ubahQty("3x")
        assertEquals(kopi to 3.0, dipilih["K1"])
        ubahQty("abc")
        assertEquals("abc", qtyText.value)
        assertEquals(kopi to 1.0, dipilih["K1"])

        // harga: hanya angka yang diambil
        val hargaText = mutableStateOf("")
        val ubahHarga = HargaTextChanged(harga, kopi, hargaText)
        // '12.500' is stored as 12500.0, while the field text keeps the dots. An empty string
        // stores 0.0.
        ubahHarga("12.500")
        assertEquals(12500.0, harga["K1"])
        assertEquals("12.500", hargaText.value)
        ubahHarga("")
        assertEquals(0.0, harga["K1"])

        // pilihan harga yang tidak dikenal menyimpan 0 dan mengosongkan isian
        val pilihHarga = HargaOptionSelected(listOf("Grosir" to 17000.0), harga, kopi, hargaText)
        // A known option stores its price, and the field shows it without decimals as '17000'.
        pilihHarga("Grosir")
        assertEquals(17000.0, harga["K1"])
        assertEquals("17000", hargaText.value)
        pilihHarga("Lain")
        assertEquals(0.0, harga["K1"])
        assertEquals("", hargaText.value)
    }
}
