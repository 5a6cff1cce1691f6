/*
 * Acts as a handler that sets one item's quantity to the fixed value q. It writes q into the shown
 * quantity text, then passes q to addToSelected along with the item, both selection maps and the
 * price lookup.
 */
package snr.keikopos.feature.shared

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import snr.keikopos.models.v_BarangModel

class AddQtyAction(
    private val q: Double,
    private val item: v_BarangModel,
    private val qtyText: MutableState<String>,
    private val selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
    private val selectedPrices: SnapshotStateMap<String, Double>,
    private val initialHarga: (item: v_BarangModel) -> Double
) : () -> Unit {
    override fun invoke() {
        // A whole quantity shows without ".0"; a fractional one such as 2.5 shows as "2.5".
        qtyText.value = if (q % 1.0 == 0.0) q.toLong().toString() else q.toString()
        // Unlike QtyTextChangeHandler, q is passed exactly as given, with no floor of 1.
        addToSelected(selectedItems, selectedPrices, initialHarga, item, q)
    }
}
