/*
 * Handles edits to one item's price field. The text is kept exactly as typed, while the price
 * stored under item.kode is built from its digits alone.
 */
package snr.keikopos.feature.shared

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import snr.keikopos.models.v_BarangModel

class HargaTextChanged(
    private val selectedPrices: SnapshotStateMap<String, Double>,
    private val item: v_BarangModel,
    private val hargaText: MutableState<String>
) : (String) -> Unit{
    override fun invoke(newValue: String) {
        // Every non-digit is dropped, so "1.500" stores 1500.0, and text with no digits stores
        // 0.0.
        val digits = newValue.filter { it.isDigit() }.toDoubleOrNull() ?: 0.0
        hargaText.value = newValue
        selectedPrices[item.kode] = digits
    }
}
