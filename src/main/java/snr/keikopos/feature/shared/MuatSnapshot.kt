package snr.keikopos.feature.shared

import kotlinx.coroutines.CoroutineScope
import snr.keikopos.models.v_BarangModel

// Blok coroutine yang memuat snapshot barang lewat siapkan
internal fun muatSnapshot(
    siapkan: suspend () -> List<v_BarangModel>
): suspend CoroutineScope.() -> List<v_BarangModel> = { siapkan() }
