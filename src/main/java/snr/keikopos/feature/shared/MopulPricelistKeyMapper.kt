/*
 * Adapts a key function that needs both the position and the item into the index-only form that
 * lazy lists take.
 */
package snr.keikopos.feature.shared

import snr.keikopos.models.MoPulPricelistModel

/**
 * Passes both the index and the row to key; an out-of-range index throws.
 */
class MopulPricelistKeyMapper(private val key: (Int, MoPulPricelistModel) -> Any?,private val items: List<MoPulPricelistModel>): (Int) -> Any? {
    override fun invoke(index: Int) = key(index,items[index])
}
