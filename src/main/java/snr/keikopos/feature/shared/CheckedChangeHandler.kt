/*
 * Serves as the checked-change callback for one item's checkbox: true passes the item, the two
 * shared snapshot maps and initialHarga to addToSelected with 1.0, and false passes only the
 * item's kode to removeFromSelected.
 */
package snr.keikopos.feature.shared

import androidx.compose.runtime.snapshots.SnapshotStateMap
import snr.keikopos.models.v_BarangModel

internal class CheckedChangeHandler(
    private val item: v_BarangModel,
    private val selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
    private val selectedPrices: SnapshotStateMap<String, Double>,
    private val initialHarga: (v_BarangModel) -> Double
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            addToSelected(selectedItems, selectedPrices, initialHarga, item, 1.0)
        } else {
            removeFromSelected(selectedItems, selectedPrices, item.kode)
        }
    }
}
