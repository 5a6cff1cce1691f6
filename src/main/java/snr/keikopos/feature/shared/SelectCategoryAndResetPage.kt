/*
 * Selects a category by its tipe and sets the page back to 1, so paging restarts for the newly
 * chosen category.
 */
package snr.keikopos.feature.shared

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SelectCategoryAndResetPage(
    private val tipe: String,
    private val selectedCategory: MutableState<String>,
    private val currentPage: MutableIntState
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = tipe
        currentPage.intValue = 1
    }
}
