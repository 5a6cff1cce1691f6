/*
 * Exercises the PPOB price list screen, opened with bukaLayar on 'ppob', over a five-row
 * mopul_pricelist catalog plus optional setting_toko rows. Category and brand chips narrow the
 * list and show counts. A non-blank search bypasses the chips and reports how many sellable
 * products match. Store settings limit which catalog rows are sellable at all. Picking a row by
 * keyboard or click appends a tab-separated code, name and price line to cetakan.
 */
package snr.keikopos.feature

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.waitUntilExactlyOneExists
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import snr.keikopos.LayarUji
import snr.keikopos.bukaLayar
import snr.keikopos.dbUji

@OptIn(ExperimentalTestApi::class)
class CariMopulPriceTest {
    // kode, merek, nama_produk, nominal, kategori, zona, harga; urutan layar: D1, S5, X10, PLN20, S10
    private val katalog = arrayOf(
        "INSERT INTO mopul_pricelist VALUES ('S5','Telkomsel','Simpati 5rb','5000','Pulsa','Jawa',5500)",
        "INSERT INTO mopul_pricelist VALUES ('S10','Telkomsel','Simpati 10rb','10000','pulsa','Luar',10500)",
        "INSERT INTO mopul_pricelist VALUES ('X10','XL','XL 10rb','10000','Pulsa','Jawa',10400)",
        "INSERT INTO mopul_pricelist VALUES ('D1','Telkomsel','Data 1GB','1GB','Data','Jawa',15000)",
        "INSERT INTO mopul_pricelist VALUES ('PLN20','PLN','Token 20rb','20000','Token','Jawa',20500)",
    )

    /**
     * Each setting argument is a ready-made SQL VALUES tuple. It is inserted after the catalog
     * rows into the same fresh test database.
     */
    private fun ComposeUiTest.buka(vararg setting: String): LayarUji =
        bukaLayar(dbUji(*katalog, *setting.map { "INSERT INTO setting_toko VALUES $it" }.toTypedArray()), "ppob")

    private fun ComposeUiTest.ada(vararg teks: String) = teks.forEach { onNodeWithText(it).assertExists() }
    private fun ComposeUiTest.tiada(vararg teks: String) = teks.forEach { onNodeWithText(it).assertDoesNotExist() }
    private fun ComposeUiTest.klik(teks: String) = onNodeWithText(teks).performClick()
    private fun ComposeUiTest.ketik(teks: String) = onNode(hasSetTextAction()).performTextReplacement(teks)

    @Test
    fun `chip kategori dan merek menyaring daftar`() = runComposeUiTest {
        buka()
        ada("semua (5)", "Pulsa (3)", "Data (1)", "Token (1)")
        // S10's category 'pulsa' and the others' 'Pulsa' merge into one chip, so exactly one chip
        // label starts with 'pulsa (' regardless of case. That chip counts 3: S5, S10 and X10.
        onAllNodesWithText("pulsa (", substring = true, ignoreCase = true).assertCountEquals(1)
        klik("Pulsa (3)")
        // Once a category is picked, the brand chips count only within it: two Pulsa rows from one
        // brand and one from X10's. The PLN20 brand chip disappears.
        ada("Simpati 5rb", "Simpati 10rb", "XL 10rb", "Telkomsel (2)", "XL (1)")
        tiada("Data 1GB", "Token 20rb", "PLN (1)")
        klik("XL (1)")
        ada("XL 10rb")
        tiada("Simpati 5rb")
        klik("Data (1)") // ganti kategori: merek XL dilepas
        ada("Data 1GB")
        // Within Data only D1 exists, so its brand chip counts 1.
        klik("Telkomsel (1)")
        klik("Data (1)") // kategori yang sama lagi: semua tampil, merek juga dilepas
        ada("Data 1GB", "Simpati 5rb", "XL 10rb", "Token 20rb")
    }

    @Test
    fun `pencarian melewati chip dan menghitung hasil`() = runComposeUiTest {
        buka()
        klik("Data (1)")
        // The search ignores the still-selected Data chip. 'pulsa' matches the three Pulsa rows,
        // the chips are hidden, and the count is taken against all 5 sellable products.
        ketik("pulsa")
        ada("Simpati 5rb", "Simpati 10rb", "XL 10rb", "Menampilkan 3 dari 5 produk yang boleh dijual.")
        tiada("Data 1GB", "semua (5)", "Telkomsel (1)")
        ketik("tidakada")
        ada("Tidak ada data")
    }

    @Test
    fun `saringan jual dari setting_toko`() {
        runComposeUiTest {
            // Category and zone values are trimmed and compared ignoring case. The sellable set
            // becomes S5, X10 and PLN20. S10 is dropped because its zone is Luar, and D1 because
            // its category is Data.
            buka("('ppob.saringKategori',' pulsa, TOKEN ')", "('ppob.saringZona','jawa')")
            ada("semua (3)", "Simpati 5rb", "XL 10rb", "Token 20rb",
                "Saringan jual PPOB aktif: 3 dari 5 produk katalog (Pengaturan → PPOB).")
            tiada("Simpati 10rb", "Data 1GB")
            ketik("simpati")
            // The total in the message is the filtered 3, not the catalog's 5.
            ada("Simpati 5rb", "Menampilkan 1 dari 3 produk yang boleh dijual.")
        }
        runComposeUiTest {
            // No row has zone Bali, so nothing passes and the empty-filter message replaces the
            // list.
            buka("('ppob.saringZona','Bali')")
            ada("Tidak ada produk yang lolos Saringan jual PPOB (Pengaturan → PPOB).")
        }
    }

    @Test
    fun `panah, Enter, klik dan Escape`() = runComposeUiTest {
        val layar = buka()
        // This waits until the search field has focus after opening, so the key presses below
        // reach the list navigation.
        waitUntilExactlyOneExists(hasSetTextAction() and isFocused())
        onNode(hasSetTextAction()).performKeyInput {
            // The highlight starts on the first row, D1. Down, Down, Up ends on S5, and Enter
            // emits it. Escape then closes the screen.
            pressKey(Key.DirectionDown); pressKey(Key.DirectionDown); pressKey(Key.DirectionUp); pressKey(Key.Enter)
            pressKey(Key.Escape)
        }
        assertTrue(layar.ditutup)
        // Clicking after closing still appends a line, so cetakan holds S5 first and PLN20 second.
        klik("Token 20rb")
        assertEquals(listOf("S5\tSimpati 5rb\t5500.0", "PLN20\tToken 20rb\t20500.0"), layar.cetakan)
    }
}
