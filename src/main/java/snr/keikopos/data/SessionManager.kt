/*
 * Reads boolean session flags from a properties file. It caches one SessionManager until the file
 * path is changed.
 */
package snr.keikopos.data

import java.io.File
import java.util.Properties

// Pengaturan sesi, dibaca dari berkas properties biasa (multiSelect, tampilkanStokPencarian)
class SessionManager private constructor(private val pengaturan: Properties) {
    /**
     * A missing key gives null, and null.toBoolean() is false; only a case-insensitive "true"
     * yields true.
     */
    fun getMultiSelect() = pengaturan.getProperty("multiSelect").toBoolean()

    fun getTampilkanStokPencarian() = pengaturan.getProperty("tampilkanStokPencarian").toBoolean()

    companion object {
        private var instance: SessionManager? = null

        // Berkas pengaturan; bila tidak ada, semua pengaturan mati
        var berkas = File(System.getProperty("keikopos.sesi", "sesi.properties"))
            set(value) {
                field = value
                // Dropping the cached instance makes the next getInstance reread the newly set
                // file.
                instance = null
            }

        fun getInstance(): SessionManager = instance ?: SessionManager(Properties().apply {
            if (berkas.isFile) berkas.reader().use { load(it) }
        }).also { instance = it }
    }
}
