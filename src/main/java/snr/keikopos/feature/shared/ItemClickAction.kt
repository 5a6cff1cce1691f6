/*
 * Binds an item to its click callback, giving a no-argument click action; the class serves
 * v_BarangModel and the function serves MoPulPricelistModel.
 */
package snr.keikopos.feature.shared

import snr.keikopos.models.MoPulPricelistModel
import snr.keikopos.models.v_BarangModel

internal class ItemClickAction(
    private val onItemClick: (v_BarangModel) -> Unit,
    private val item: v_BarangModel
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}

internal fun ItemClickAction(
    onItemClick: (MoPulPricelistModel) -> Unit,
    item: MoPulPricelistModel,
): () -> Unit =
    {
        onItemClick(item)
    }
