/*
 * Runs the same scroll as ScrollToSelectedIndex for a second list state and index. Whatever
 * selectedIndex holds when the call starts is used, and the scope argument is ignored.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope

internal class ScrollToSelectedIndexSecond(
    private val listState: LazyListState,
    private val selectedIndex: MutableIntState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val targetIndex = selectedIndex.intValue
        // Keep two rows above the selected one in view
        val offsetIndex = max(0, targetIndex - 2)
        // For example, index 10 scrolls to 8, and index 2 scrolls to 0.
        listState.animateScrollToItem(offsetIndex)
    }
}
