/*
 * Starts the desktop app. It parses command-line options, opens the local database into
 * DatabaseHelper, optionally starts the event-stream listener, then shows one search screen in a
 * window. The first argument picks the screen and the rest are key=value flags. Layar wraps the
 * chosen screen with the repositories and turns each selection into tab-separated lines passed to
 * cetak.
 */
package snr.keikopos

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import snr.keikopos.db.DatabaseHelper
import snr.keikopos.db.KeikoDatabase
import snr.keikopos.feature.shared.CariBarang
import snr.keikopos.feature.shared.CariMopulPrice
import snr.keikopos.services.EventStreamClient

// Mulai: barang|ppob [db=BERKAS] [server=URL] [lokasi=LOKASI] [hpp] [harga] [fleksibel]
fun main(args: Array<String>) {
    // Arguments after the first become a map split at the first '='. A bare word such as hpp maps
    // to an empty string, so flags are checked by key presence. For example, lokasi=GUDANG=2 gives
    // key lokasi and value GUDANG=2.
    val opsi = args.drop(1).associate { it.substringBefore('=') to it.substringAfter('=', "") }
    // This must run before Layar is composed, because Layar reads DatabaseHelper.database when it
    // first builds the repositories.
    DatabaseHelper.database = KeikoDatabase(opsi["db"] ?: "keikopos.db")
    opsi["server"]?.let { EventStreamClient.mulai(it) }
    application {
        Window(onCloseRequest = ::exitApplication, title = "KeikoPOS") {
            Layar(args.firstOrNull() ?: "barang", opsi, ::println, ::exitApplication)
        }
    }
}

// Layar yang dipilih, dengan repositori database lokal; yang dipilih pengguna dicetak satu baris per barang
@Composable
fun Layar(layar: String, opsi: Map<String, String>, cetak: (String) -> Unit, tutup: () -> Unit) {
    MaterialTheme {
        // remember keeps one RepositorySwitcher across recompositions, so the repositories are
        // built once per composition.
        val repositori = remember { RepositorySwitcher(DatabaseHelper.database) }
        CompositionLocalProvider(LocalRepositorySwitcher provides repositori) {
            // Any screen name other than ppob, including a missing first argument, shows the
            // product search.
            if (layar == "ppob") {
                CariMopulPrice(onClose = tutup, onItemClick = { cetak("${it.kode}\t${it.namaProduk}\t${it.harga}") })
            } else {
                CariBarang(
                    showHPP = "hpp" in opsi,
                    currentLokasi = opsi["lokasi"].orEmpty(),
                    onClose = tutup,
                    onItemClick = { cetak("${it.kode}\t${it.nama}\t${it.harga ?: 0.0}") },
                    multiSelect = true,
                    onMultiSelect = { it.values.forEach { (b, qty) -> cetak("${b.kode}\t${b.nama}\t$qty") } },
                    showHargaInput = "harga" in opsi,
                    onMultiSelectWithHarga = { it.values.forEach { (b, qty, h) -> cetak("${b.kode}\t${b.nama}\t$qty\t$h") } },
                    flexiblePrice = "fleksibel" in opsi,
                )
            }
        }
    }
}
