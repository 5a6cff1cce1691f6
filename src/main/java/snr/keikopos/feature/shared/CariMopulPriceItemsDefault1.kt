package snr.keikopos.feature.shared

/**
 * Ignores its argument and always returns null.
 */
object CariMopulPriceItemsDefault1: (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
