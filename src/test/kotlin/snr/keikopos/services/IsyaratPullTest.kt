/*
 * End-to-end check that a 'pull' signal reloads a PPOB screen that is already open. The test
 * changes a temporary SQLite file behind the screen's back, starts a Python stub server, points
 * EventStreamClient at it, and asks the stub to push a pull event. The screen must then show the
 * new name and price without being reopened.
 */
package snr.keikopos.services

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.waitUntilExactlyOneExists
import java.io.File
import java.sql.DriverManager
import org.junit.jupiter.api.Test
import snr.keikopos.bukaLayar
import snr.keikopos.db.KeikoDatabase

@OptIn(ExperimentalTestApi::class)
class IsyaratPullTest {
    @Test
    fun `isyarat pull memuat ulang layar ppob tanpa dibuka lagi`() {
        val berkas = File.createTempFile("isyarat", ".db").apply { deleteOnExit() }
        val db = KeikoDatabase(berkas.path)
        // Each statement opens its own JDBC connection to the same file, so changes bypass
        // KeikoDatabase entirely.
        fun sql(perintah: String) = DriverManager.getConnection("jdbc:sqlite:${berkas.path}").use { k ->
            k.createStatement().use { it.executeUpdate(perintah) }
        }
        sql("INSERT INTO mopul_pricelist VALUES ('S5','Telkomsel','Simpati 5rb','5000','Pulsa','',5500)")

        val stub = ProcessBuilder("python3", "stubs/server_isyarat.py", "--port", "0")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        try {
            // The stub's URL is read from its first output line, after the 'siap ' prefix.
            val url = stub.inputStream.bufferedReader().readLine().removePrefix("siap ")
            EventStreamClient.mulai(url)
            val kePelayan = stub.outputStream.bufferedWriter()
            runComposeUiTest {
                bukaLayar(db, "ppob")
                onNodeWithText("Rp 5.500").assertExists()
                sql("UPDATE mopul_pricelist SET nama_produk = 'Simpati Lima', harga = 6000 WHERE kode = 'S5'")

                // Kirim pull berkala sampai klien tersambung dan satu isyarat terhitung
                val awal = EventStreamClient.jumlahPull.value
                var terakhirKirim = 0L
                // A single write could arrive before the client has connected. So 'pull' is resent
                // every 300 ms until jumlahPull rises above its starting value, for up to 10 s.
                waitUntil("isyarat pull diterima", 10_000) {
                    if (System.currentTimeMillis() - terakhirKirim > 300) {
                        kePelayan.write("pull\n")
                        kePelayan.flush()
                        terakhirKirim = System.currentTimeMillis()
                    }
                    EventStreamClient.jumlahPull.value > awal
                }
                // The reload is also asynchronous, so the test waits for the new price before
                // checking the name.
                waitUntilExactlyOneExists(hasText("Rp 6.000"), 10_000)
                onNodeWithText("Simpati Lima").assertExists()
            }
        } finally {
            // The stub process is stopped even if an assertion above fails.
            stub.destroy()
        }
    }
}
