/*
 * Handles edits to one item's quantity field. The typed text is kept as is, while a parsed
 * quantity goes to addToSelected with the selection maps and the price lookup.
 */
package snr.keikopos.feature.shared

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import snr.keikopos.models.v_BarangModel

class QtyTextChangeHandler(
    private val item: v_BarangModel,
    private val qtyText: MutableState<String>,
    private val selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
    private val selectedPrices: SnapshotStateMap<String, Double>,
    private val initialHarga: (item: v_BarangModel) -> Double
) : (String) -> Unit{
    override fun invoke(newValue: String) {
        // Only digits and dots are kept; text that still fails to parse, such as "" or "1.2.3",
        // falls back to 1.0.
        val parsed = newValue.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 1.0
        qtyText.value = newValue
        // Values below 1 are raised to 1, so "0" or "0.5" both pass 1.0.
        addToSelected(selectedItems, selectedPrices, initialHarga, item, parsed.coerceAtLeast(1.0))
    }
}
