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
        // toLong truncates, so q = 2.5 shows "2" in the field while 2.5 is still passed on.
        qtyText.value = q.toLong().toString()
        addToSelected(selectedItems, selectedPrices, initialHarga, item, q)
    }
}
