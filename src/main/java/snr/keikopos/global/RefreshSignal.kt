/*
 * Runs the caller's suspend reload whenever EventStreamClient's shared pull counter or any given
 * key changes, but not while the counter is still zero.
 */
package snr.keikopos.global

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.delay
import snr.keikopos.services.EventStreamClient
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun LaunchedEffectIsyarat(
    vararg kunci: Any?,
    muatUlang: suspend () -> Unit
) {
    val jumlahPull by EventStreamClient.jumlahPull.collectAsState()

    // Reloads only after a pull signal has arrived, with a short delay first
    LaunchedEffect(jumlahPull, *kunci) {
        if (jumlahPull > 0L) {
            // A new count or key cancels this waiting coroutine and starts a fresh one, so signals
            // arriving in quick succession lead to a single reload.
            delay(700.milliseconds)
            muatUlang()
        }
    }
}
