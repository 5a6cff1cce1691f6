/*
 * Builds the three repositories the screens read, all over one shared KeikoDatabase, and hands
 * them to composables through a composition local.
 */
package snr.keikopos

import androidx.compose.runtime.staticCompositionLocalOf
import snr.keikopos.db.KeikoDatabase
import snr.keikopos.shared.laporan.SumberDataStok
import snr.keikopos.shared.repository.BarangRepository
import snr.keikopos.shared.repository.LocalMopulPrepaidRepository

// Repositori yang dipakai layar; semuanya membaca database lokal
class RepositorySwitcher(db: KeikoDatabase) {
    val barangRepository = BarangRepository(db)
    val sumberDataStok = SumberDataStok(db)
    val localMopulPrepaidRepository = LocalMopulPrepaidRepository(db)
}

/**
 * Reading this local with no provider above it throws at once; Layar provides one before any
 * screen is composed.
 */
val LocalRepositorySwitcher = staticCompositionLocalOf<RepositorySwitcher> { error("RepositorySwitcher belum disediakan") }
