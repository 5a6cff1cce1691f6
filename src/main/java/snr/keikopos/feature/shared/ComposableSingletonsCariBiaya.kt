/*
 * Holds the search and clear icons as top-level lambdas, so every caller shares one instance of
 * each.
 */
package snr.keikopos.feature.shared

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Static composable lambdas used by the CariBiaya screen.
 */
internal val cariBiayaSearchIcon =
    @Composable {
            Icon(imageVector = Icons.Default.Search, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }

/**
 * Unlike the decorative search icon, this one is untinted and labelled Clear for accessibility.
 */
internal val cariBiayaClearIcon =
    @Composable { Icon(imageVector = Icons.Default.Cancel, contentDescription = "Clear") }
