package snr.keikopos.feature.shared

import snr.keikopos.models.MoPulPricelistModel

/**
 * Captures item when built, so each click reports that same item.
 */
internal fun ItemClickAction(
    onItemClick: (MoPulPricelistModel) -> Unit,
    item: MoPulPricelistModel,
): () -> Unit =
    {
        onItemClick.invoke(item)
    }
