/*
 * Test helpers that create throwaway databases and session files and open Layar the same way main
 * does. Printed lines and close requests are recorded in a LayarUji.
 */
package snr.keikopos

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import java.io.File
import snr.keikopos.data.SessionManager
import snr.keikopos.db.DatabaseHelper
import snr.keikopos.db.KeikoDatabase

// Database uji baru di berkas sementara, diisi dengan pernyataan SQL yang diberikan
fun dbUji(vararg sql: String): KeikoDatabase {
    val berkas = File.createTempFile("uji", ".db").apply { deleteOnExit() }
    // The database is opened first, so the schema exists before the extra statements run on a
    // second connection to the same file.
    val db = KeikoDatabase(berkas.path)
    java.sql.DriverManager.getConnection("jdbc:sqlite:${berkas.path}").use { k ->
        k.createStatement().use { st -> sql.forEach { st.executeUpdate(it) } }
    }
    return db
}

// Berkas sesi uji; tanpa isi berarti tidak ada berkas
fun sesiUji(vararg baris: String) {
    val berkas = File.createTempFile("sesi", ".properties").apply { deleteOnExit() }
    // With no lines the temp file is deleted at once, so SessionManager finds no file and reads
    // every flag as false.
    if (baris.isEmpty()) berkas.delete() else berkas.writeText(baris.joinToString("\n"))
    SessionManager.berkas = berkas
}

// Hasil membuka layar lewat Layar seperti program mulai: baris yang dicetak dan apakah sudah ditutup
class LayarUji {
    val cetakan = mutableListOf<String>()
    var ditutup = false
}

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.bukaLayar(db: KeikoDatabase, layar: String, vararg opsi: String): LayarUji {
    DatabaseHelper.database = db
    val hasil = LayarUji()
    setContent {
        Layar(layar, opsi.associate { it.substringBefore('=') to it.substringAfter('=', "") }, { hasil.cetakan += it }) {
            hasil.ditutup = true
        }
    }
    return hasil
}
