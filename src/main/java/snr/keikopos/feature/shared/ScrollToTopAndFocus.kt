/*
 * Animates the list back to its first item. Focus is requested only after that suspend call
 * returns, so it happens once the scroll has finished.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class ScrollToTopAndFocus(
    private val listState: LazyListState,
    private val listFocusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(0)
        listFocusRequester.requestFocus()
    }
}
