/*
 * Toggles one item in the shared selection, so repeated taps alternate between adding and removing
 * it.
 */
package snr.keikopos.feature.shared

import androidx.compose.runtime.snapshots.SnapshotStateMap
import snr.keikopos.models.v_BarangModel

internal class ToggleItemSelection(
    private val selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
    private val item: v_BarangModel,
    private val selectedPrices: SnapshotStateMap<String, Double>,
    private val initialHarga: (v_BarangModel) -> Double
) : () -> Unit {
    override fun invoke() {
        // Membership is keyed by kode, so any two items sharing a kode toggle the same entry, and
        // a hit removes it while a miss adds it with 1.0.
        if (item.kode in selectedItems) {
            removeFromSelected(selectedItems, selectedPrices, item.kode)
        } else {
            addToSelected(selectedItems, selectedPrices, initialHarga, item, 1.0)
        }
    }
}
