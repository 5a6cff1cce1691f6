/*
 * Checks the shared price formatting. A labelled price renders as the label followed by the amount
 * with dot thousands separators. PriceTextContent returns a composable that is invoked inside
 * setContent and shows 'Rp' with the item's harga.
 */
package snr.keikopos.feature

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import snr.keikopos.feature.shared.FormatSelectedPrice
import snr.keikopos.feature.shared.PriceTextContent
import snr.keikopos.models.v_BarangModel

@OptIn(ExperimentalTestApi::class)
class HargaTeksTest {
    @Test
    fun hargaBerlabel() {
        // 12500.0 prints without decimals as '12.500'.
        assertEquals("Label 12.500", FormatSelectedPrice("Label" to 12500.0).toString())
    }

    @Test
    fun hargaBarang() = runComposeUiTest {
        setContent {
            PriceTextContent(v_BarangModel(kode = "A", harga = 12500.0))()
            // A null harga is rendered as Rp 0, not left blank.
            PriceTextContent(v_BarangModel(kode = "B", harga = null))()
        }
        onNodeWithText("Rp 12.500").assertExists()
        onNodeWithText("Rp 0").assertExists()
    }
}
