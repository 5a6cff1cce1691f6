/*
 * Provides one decorative search icon lambda at default size and tint for any icon slot.
 */
package snr.keikopos.feature.shared

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val cariMopulPriceSearchIcon =
    @Composable {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
    }
