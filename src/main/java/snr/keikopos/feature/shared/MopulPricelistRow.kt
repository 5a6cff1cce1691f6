/*
 * Draws one pricelist row for a lazy list: the item at the index as a clickable surface, tinted
 * when the index matches the shared selection, then a divider. A click passes the item itself to
 * onItemClick. The row never writes selectedIndex, so whoever owns that state moves the highlight.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.fillMaxWidth
import snr.keikopos.models.MoPulPricelistModel
import snr.keikopos.theme.garisTegas
import snr.keikopos.theme.isianLembut

class MopulPricelistRow(private val items: List<MoPulPricelistModel>,private val onItemClick: (MoPulPricelistModel) -> Unit,private val mopulList: List<MoPulPricelistModel>,private val selectedIndex: MutableIntState) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The highlight follows the position stored in selectedIndex, not the item, so it stays on
        // the same index if the list reorders.
        val isSelected = index == selectedIndex.intValue
        // The click lambda is remembered on onItemClick and item. It stays the same while both are
        // unchanged and is rebuilt when the row shows a different item.
        Surface(
            modifier = Modifier.fillMaxWidth().clickable(
                onClick = remember(onItemClick, item) {
                    {  onItemClick(item) }
                }
            ),
            color = if (isSelected) isianLembut(
                MaterialTheme.colorScheme.primary
            ) else Color.Transparent
        ) { CariMopulPriceItemContent(item = item) }
        // Dividers are counted against mopulList, not items. With 5 entries in mopulList, rows 0
        // to 3 get a divider. An empty mopulList gets none.
        if (index < mopulList.size - 1) {
            // garisTegas draws the outline colour at 80% alpha.
            HorizontalDivider(
                color = garisTegas(
                    MaterialTheme.colorScheme.outlineVariant
                )
            )
        }
    }
}
