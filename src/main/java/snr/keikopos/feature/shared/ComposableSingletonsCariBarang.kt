/*
 * Keeps ready-made composable lambdas in top-level vals, so one instance of each is reused
 * wherever it is passed as an icon or content slot. The set is a primary-tinted search icon, a
 * cancel icon, a small check icon and a text label.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal val cariBarangSearchIcon =
    @Composable {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }

internal val cariBarangClearIcon =
    @Composable {
        // Only this icon has a content description, so screen readers announce it as Clear; the
        // others pass null and count as decorative.
        Icon(imageVector = Icons.Default.Cancel, contentDescription = "Clear")
    }

internal val cariBarangCheckIcon =
    @Composable {
        // At 16 dp it is smaller than the 24 dp search icon, and with no tint it takes the
        // surrounding content color.
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }

/**
 * The RowScope receiver lets it fill slots such as a Button's content lambda.
 */
internal val clearSelectionLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Batal Semua", fontSize = 12.sp)
}
