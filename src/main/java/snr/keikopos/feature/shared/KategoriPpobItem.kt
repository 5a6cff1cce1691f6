/*
 * Draws one category chip per lazy-list row, reading the group at that index. A tap flips the
 * shared category and brand selection states.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import snr.keikopos.shared.ppob.GrupPpob

class KategoriPpobItem(private val items: List<GrupPpob>,private val kategoriTerpilih: MutableState<String>,private val merekTerpilih: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val g = items[index]
        // The click lambda is remembered per group and reads the MutableState objects at tap time.
        // Even when it is not rebuilt, it acts on the current selection rather than a stale one.
        ChipKategoriPpob(
            label = g.nama,
            terpilih = kategoriTerpilih.value.equals(g.nama, ignoreCase = true),
            onClick = remember(g) { 
                { 
                    // Tapping the already selected category (ignoring case) resets the filter to
                    // all categories (""); otherwise it selects this one.
                    kategoriTerpilih.value = if(kategoriTerpilih.value.equals(g.nama, true)) "" else g.nama 
                    // Any category change clears the chosen brand.
                    merekTerpilih.value = "" 
                } 
            },
            jumlahProduk = g.jumlah
        )
    }
}
