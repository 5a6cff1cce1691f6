/*
 * Composable content that shows one item's price as "Rp " followed by the amount with thousand
 * separators. The text is extra-bold, uses the theme's primary colour and medium body style, and
 * has small padding.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import snr.keikopos.global.formatThousandSeparator
import snr.keikopos.models.v_BarangModel

class PriceTextContent(private val item: v_BarangModel){
    @Composable
    operator fun invoke() {
        Text(
            "Rp " + formatThousandSeparator(item.harga ?: 0.0),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.ExtraBold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
