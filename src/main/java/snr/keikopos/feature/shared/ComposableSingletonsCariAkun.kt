package snr.keikopos.feature.shared

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Static search icon for the Cari akun field – Search @ 18 dp, default tint.
 */
internal val cariAkunSearchIcon =
    @Composable {
        // A null contentDescription marks this icon as decorative, so screen readers skip it.
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
    }
