/*
 * Handles picking a named price option for one item. It looks up that option's price, shows it in
 * the price text and stores it in selectedPrices under item.kode.
 */
package snr.keikopos.feature.shared

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import snr.keikopos.models.v_BarangModel

class HargaOptionSelected(
    private val flexibleOptions: List<Pair<String, Double>>,
    private val selectedPrices: SnapshotStateMap<String, Double>,
    private val item: v_BarangModel,
    private val hargaText: MutableState<String>
) : (String) -> Unit{
    override fun invoke(selected: String) {
        // A name with no matching option yields 0.0.
        val selHarga = flexibleOptions.firstOrNull { it.first == selected }?.second ?: 0.0
        // A price above zero is shown without its fraction, so 1500.75 shows "1500"; zero clears
        // the field.
        hargaText.value = if (selHarga > 0.0) selHarga.toLong().toString() else ""
        selectedPrices[item.kode] = selHarga
    }
}
