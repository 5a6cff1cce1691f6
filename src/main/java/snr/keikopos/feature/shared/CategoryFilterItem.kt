/*
 * Draws one category chip inside a lazy list. It reads the category at the given index and marks
 * the chip active when that category equals the selected one. A click hands the category, the
 * selected-category state and the page counter to SelectCategoryAndResetPage.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import snr.keikopos.data.TipeProdukLabels
import snr.keikopos.global.CommonFilterChip

class CategoryFilterItem(
    private val items: List<String>,
    private val selectedCategory: MutableState<String>,
    private val currentPage: MutableIntState,
){
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val tipe = items[index]
        val isSelected = tipe == selectedCategory.value
        // A category with no entry in TipeProdukLabels.map shows its raw code as the label.
        val label = TipeProdukLabels.map[tipe] ?: tipe
        CommonFilterChip(
            label = label,
            isActive = isSelected,
            onClick = remember(tipe) { SelectCategoryAndResetPage(tipe, selectedCategory, currentPage) },
            fontSize = 12.sp,
            leadingIcon = if (isSelected) ({
                Icon(Icons.Default.Check, null, modifier = Modifier.size(13.dp))
            }) else null
        )
    }
}
