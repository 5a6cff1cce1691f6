package snr.keikopos.feature.shared

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

// SCROLL KE ITEM YG DIPILIH
internal fun ScrollToSelectedEffect1(
    listState: LazyListState,
    selectedIndexDelegate: MutableIntState,
): suspend CoroutineScope.() -> Unit =
    {
        val idx = selectedIndexDelegate.intValue
        listState.animateScrollToItem(idx)
    }
