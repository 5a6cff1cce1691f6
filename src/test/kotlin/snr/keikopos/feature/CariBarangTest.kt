/*
 * Drives the item search screen through Compose UI tests over a seeded test database. Each test
 * sets session options with sesiUji, seeds rows with dbUji, opens the screen with bukaLayar, and
 * then waits for rendered text, because loading and searching finish asynchronously. The tests
 * cover paging at 20 rows, ';'-separated keyword alternatives, type chips, single and multi
 * selection by keyboard and click, price entry, and the per-row supplier, unit, variant, batch,
 * price and stock details. A chosen item is checked through the opened screen's cetakan list,
 * which holds one tab-separated line per emitted item, and through ditutup.
 */
package snr.keikopos.feature

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.runComposeUiTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import snr.keikopos.bukaLayar
import snr.keikopos.dbUji
import snr.keikopos.sesiUji

@OptIn(ExperimentalTestApi::class)
class CariBarangTest {
    // Menunggu sampai teks tampil (pemuatan dan pencarian tidak langsung); gagal bila tidak pernah tampil
    private fun ComposeUiTest.tunggu(teks: String) =
        waitUntil("\"$teks\" tampil", 5_000) { onAllNodesWithText(teks).fetchSemanticsNodes().isNotEmpty() }

    /**
     * onNodeWithText fails when zero or several nodes match, so every label clicked through this
     * helper must be unique on screen at that moment.
     */
    private fun ComposeUiTest.klik(teks: String) = onNodeWithText(teks).performClick()

    // n barang "Pensil 01".. bertipe BARANG
    private fun pensil(n: Int) =
        "WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < $n) " +
            "INSERT INTO barang (kode, nama, tipe_produk) SELECT 'P' || i, printf('Pensil %02d', i), 'BARANG' FROM n"

    /**
     * harga and harga_jual differ on purpose. Single selection emits harga (for example 12500.0
     * for Susu), while the multi-select price field is filled from harga_jual (for example 15000
     * for Kopi). In both code and name order, Susu sits between Kopi and Teh.
     */
    private val tigaBarang = "INSERT INTO barang (kode, nama, harga, harga_jual) VALUES " +
        "('K1', 'Kopi', 14000, 15000), ('S1', 'Susu', 12500, 13000), ('T1', 'Teh', 5000, 6000)"

    @Test
    fun cariKataKunci() = runComposeUiTest {
        sesiUji()
        // There are 28 rows in all: Pensil 01 to 25 plus three others. At 20 per page, page 1
        // shows 20 and page 2 shows the remaining 8.
        val db = dbUji(
            pensil(25),
            "INSERT INTO barang (kode, nama, barcode, tipe_produk) VALUES ('S1', 'Susu Kotak', '8991', 'BARANG'), " +
                "('G1', 'Gunting', '7777', 'BARANG'), ('J1', 'Servis AC', '', 'JASA')"
        )
        bukaLayar(db, "barang")
        tunggu("Menampilkan 20 dari 28 barang")
        onNodeWithText("Page 1 of 2").assertExists()
        klik("Next")
        tunggu("Menampilkan 8 dari 28 barang")
        onNodeWithText("Page 2 of 2").assertExists()
        klik("Prev")
        // This returns to page 1 before typing, so the search starts from the unfiltered first
        // page.
        tunggu("Page 1 of 2")

        // ';' memisahkan alternatif: nama, barcode dan tipe produk
        onNode(hasSetTextAction()).performTextInput("susu;7777;jasa")
        // Each alternative hits a different row: 'susu' matches Susu Kotak by name, '7777' matches
        // Gunting by barcode, and 'jasa' matches Servis AC by type. No Pensil row matches any of
        // them.
        tunggu("Menampilkan 3 dari 3 barang")
        listOf("Susu Kotak", "Gunting", "Servis AC").forEach { onNodeWithText(it).assertExists() }
        onNodeWithText("Pensil 01").assertDoesNotExist()

        // performTextReplacement replaces the whole query instead of appending, so only 'tidakada'
        // is searched.
        onNode(hasSetTextAction()).performTextReplacement("tidakada")
        tunggu("Tidak ada barang cocok")
        // Clearing the query brings back the unfiltered count of 28 and the paged view.
        onNodeWithContentDescription("Hapus pencarian").performClick()
        tunggu("Menampilkan 20 dari 28 barang")
    }

    @Test
    fun chipKategori() = runComposeUiTest {
        sesiUji()
        // The data is 22 BARANG rows plus one row with the unrecognised type XYZ. That gives 23
        // rows under Semua, 22 under Barang and 1 under XYZ.
        val db = dbUji(pensil(22), "INSERT INTO barang (kode, nama, tipe_produk) VALUES ('X1', 'Kurir', 'XYZ')")
        bukaLayar(db, "barang")
        tunggu("Menampilkan 20 dari 23 barang")
        // label dari TipeProdukLabels; kode yang tidak dikenal tampil apa adanya
        listOf("Semua", "Barang", "XYZ").forEach { onNodeWithText(it).assertExists() }

        klik("Next")
        tunggu("Page 2 of 2")
        // The chip is picked while on page 2. The Page 1 of 2 check that follows shows that
        // changing the type filter resets paging to the first page.
        klik("Barang")
        tunggu("Menampilkan 20 dari 22 barang")
        onNodeWithText("Page 1 of 2").assertExists()
        klik("XYZ")
        tunggu("Menampilkan 1 dari 1 barang")
        onNodeWithText("Kurir").assertExists()
        klik("Semua")
        tunggu("Menampilkan 20 dari 23 barang")
    }

    @Test
    fun pilihSatuBarang() = runComposeUiTest {
        // Main selalu meminta multiSelect; tanpa setelan sesi layar tetap memilih satu barang
        sesiUji()
        val layar = bukaLayar(dbUji(tigaBarang), "barang")
        tunggu("Menampilkan 3 dari 3 barang")
        onNodeWithText("Cari Barang").assertExists()

        // Keys go to the search field. Two Down presses land on Susu and Enter emits it as code,
        // name and harga separated by tabs.
        onNode(hasSetTextAction()).performKeyInput {
            pressKey(Key.DirectionDown)
            pressKey(Key.DirectionDown)
            pressKey(Key.Enter)
        }
        assertEquals(listOf("S1\tSusu\t12500.0"), layar.cetakan)
        // Escape closes the screen, which the test reads from ditutup.
        onNode(hasSetTextAction()).performKeyInput { pressKey(Key.Escape) }
        assertTrue(layar.ditutup)

        // The screen has already closed, yet clicking a row still appends another line to cetakan.
        // last() reads the newest line.
        klik("Teh")
        assertEquals("T1\tTeh\t5000.0", layar.cetakan.last())
    }

    @Test
    fun pilihBanyak() = runComposeUiTest {
        sesiUji("multiSelect=true")
        val layar = bukaLayar(dbUji(tigaBarang), "barang")
        tunggu("Menampilkan 3 dari 3 barang")
        onNodeWithText("Pilih Barang (Multi)").assertExists()

        // Row clicks toggle membership. Kopi then Susu makes 2, and clicking Kopi again removes
        // it, leaving 1.
        klik("Kopi")
        klik("Susu")
        onNodeWithText("2 barang dipilih").assertExists()
        klik("Kopi")
        onNodeWithText("1 barang dipilih").assertExists()
        // Cancelling empties the selection without emitting anything, so the counter label
        // disappears and cetakan stays empty.
        klik("Batal Semua")
        onNodeWithText("barang dipilih", substring = true).assertDoesNotExist()
        assertTrue(layar.cetakan.isEmpty())

        klik("Kopi")
        klik("Teh")
        klik("TAMBAH 2 BARANG KE CART")
        // Multi-select lines carry qty 1.0 as the third field. sorted() is used because the test
        // does not rely on the order in which selected items are emitted.
        assertEquals(listOf("K1\tKopi\t1.0", "T1\tTeh\t1.0"), layar.cetakan.sorted())
        assertTrue(layar.ditutup)
    }

    @Test
    fun pilihBanyakDenganHarga() {
        // sesiUji runs once, outside both runComposeUiTest blocks, so both screens opened below
        // see multiSelect=true.
        sesiUji("multiSelect=true")
        // harga jual hanya ditampilkan
        runComposeUiTest {
            // The extra 'harga' argument adds a fourth field to each emitted line. Here it is
            // 15000.0, taken from harga_jual and not from harga (14000).
            val layar = bukaLayar(dbUji(tigaBarang), "barang", "harga")
            tunggu("Kopi")
            klik("Kopi")
            onNodeWithText("Harga Jual:").assertExists()
            onNodeWithText("15000").assertExists()
            // No editable field holds 15000, which shows that without 'fleksibel' the price is
            // display-only.
            onNode(hasSetTextAction() and hasText("15000")).assertDoesNotExist()
            klik("TAMBAH 1 BARANG KE CART")
            assertEquals(listOf("K1\tKopi\t1.0\t15000.0"), layar.cetakan)
        }
        // fleksibel: harga bisa diubah, hanya angkanya yang diambil
        runComposeUiTest {
            val layar = bukaLayar(dbUji(tigaBarang), "barang", "harga", "fleksibel")
            tunggu("Kopi")
            klik("Kopi")
            // Typing '17.500' is read digit by digit as 17500, so the dot acts only as a thousands
            // separator and never as a decimal point.
            onNode(hasSetTextAction() and hasText("15000")).performTextReplacement("17.500")
            klik("TAMBAH 1 BARANG KE CART")
            assertEquals(listOf("K1\tKopi\t1.0\t17500.0"), layar.cetakan)
        }
    }

    @Test
    fun rincianBaris() {
        // The database is built once and shared by the three screen runs below. Only the session
        // settings and the bukaLayar arguments change between runs.
        val db = dbUji(
            "INSERT INTO supplier VALUES ('SUP1', 'Sumber Jaya'), ('SUP2', NULL)",
            "INSERT INTO barang (kode, nama, harga, hpp, kode_supplier) VALUES ('B1', 'Beras', 12500, 9000, 'SUP1'), " +
                "('G1', 'Gula', 15000, 11000, 'SUP2'), ('M1', 'Minyak', NULL, 0, '')",
            "INSERT INTO stok_unit (kode_barang) VALUES ('B1'), ('B1')",
            "INSERT INTO stok_varian (kode_barang, nilai1, nilai2, stok) VALUES ('B1', 'Merah', 'XL', 1), " +
                "('B1', 'Biru', NULL, 2), ('B1', 'Hijau', NULL, 0)",
            "INSERT INTO stok_batch (kode_barang, no_batch, lokasi, stok) VALUES ('B1', 'A01', 'TOKO', 4)",
            "INSERT INTO stock VALUES ('B1', 'TOKO', 7, 0), ('B1', 'GUDANG', 3, 0), ('G1', 'GUDANG', 5, 0)",
            "INSERT INTO customer_type VALUES ('C1', 'Grosir')",
            "INSERT INTO barang_harga_customer (kode_barang, customer_type_id, harga) VALUES ('G1', 'C1', 17000)"
        )
        // pemasok, lencana unit/varian/batch dan harga
        sesiUji()
        runComposeUiTest {
            bukaLayar(db, "barang")
            tunggu("Menampilkan 3 dari 3 barang")
            // Traced values: B1 has two stok_unit rows (2u) and two variants with nonzero stock
            // (2v, since Hijau at 0 is not counted). It has one batch (1b). SUP2 has a NULL name,
            // so its code is shown. Minyak has a NULL harga, shown as Rp 0.
            listOf("B1 • Sumber Jaya", "G1 • SUP2", "2u", "2v", "1b", "Rp 12.500", "Grosir 17.000", "Rp 0")
                .forEach { onNodeWithText(it).assertExists() }
            // G1 shows its customer-type price, Grosir 17.000, in place of its base harga of
            // 15000.
            onNodeWithText("Rp 15.000").assertDoesNotExist()
            onNodeWithText("Merah/XL: 1.0").assertDoesNotExist()
            onNodeWithText("A01 (TOKO): 4.0").assertDoesNotExist()
        }
        // stok lokasi TOKO menggantikan harga; stok varian dan batch tampil di bawah baris
        sesiUji("tampilkanStokPencarian=true")
        runComposeUiTest {
            bukaLayar(db, "barang", "lokasi=TOKO")
            // At TOKO, B1 has 7.0. G1 has stock only at GUDANG and Minyak has no stock rows, so
            // two rows show 0.0.
            tunggu("7.0")
            onAllNodesWithText("0.0").assertCountEquals(2)
            onNodeWithText("Rp 12.500").assertDoesNotExist()
            // baris stok per varian (tanpa stok nol) dan per batch
            listOf("Merah/XL: 1.0", "Biru: 2.0", "A01 (TOKO): 4.0").forEach { onNodeWithText(it).assertExists() }
            onNodeWithText("Hijau", substring = true).assertDoesNotExist()
        }
        // HPP didahulukan
        runComposeUiTest {
            // Adding 'hpp' makes the cost show ahead of the location stock: B1 shows 9000.0, G1
            // shows 11000.0, and the 7.0 disappears.
            bukaLayar(db, "barang", "lokasi=TOKO", "hpp")
            tunggu("9000.0")
            onNodeWithText("11000.0").assertExists()
            onNodeWithText("7.0").assertDoesNotExist()
        }
    }
}
