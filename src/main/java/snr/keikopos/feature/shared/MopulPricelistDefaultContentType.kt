/*
 * Gives lazy lists one shared content type for all pricelist rows, so any row's composition can be
 * reused for another.
 */
package snr.keikopos.feature.shared

import snr.keikopos.models.MoPulPricelistModel

/**
 * Returns null for every valid index; an out-of-range index throws.
 */
class MopulPricelistDefaultContentType(private val items: List<MoPulPricelistModel>): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // Every row shares the same (null) content type.
        return null
    }
}
