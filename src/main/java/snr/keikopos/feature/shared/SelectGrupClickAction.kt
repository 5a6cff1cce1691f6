package snr.keikopos.feature.shared

import androidx.compose.runtime.MutableState
import snr.keikopos.shared.ppob.GrupPpob

// PILIH KATEGORI - klik lagi pada kategori yang sama membatalkan pilihan; merek direset
internal fun SelectGrupClickAction(
    g: GrupPpob,
    kategoriTerpilihDelegate: MutableState<String>,
    merekTerpilihDelegate: MutableState<String>,
): () -> Unit =
    {
        kategoriTerpilihDelegate.value =
            if (kategoriTerpilihDelegate.value.equals(g.nama, ignoreCase = true)) "" else g.nama
        merekTerpilihDelegate.value = ""
    }
