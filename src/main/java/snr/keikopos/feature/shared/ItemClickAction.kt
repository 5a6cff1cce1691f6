package snr.keikopos.feature.shared

import snr.keikopos.models.v_BarangModel

/**
 * Binds one item so the click callback takes no arguments.
 */
internal class ItemClickAction(
    private val onItemClick: (v_BarangModel) -> Unit,
    private val item: v_BarangModel
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}
