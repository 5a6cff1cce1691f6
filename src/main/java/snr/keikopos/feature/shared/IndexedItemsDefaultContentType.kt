package snr.keikopos.feature.shared

class IndexedItemsDefaultContentType<T>(
    private val items: List<T>
) : (Int) -> Any?{
    /**
     * Always null, but items[it] is still read, so out-of-range indices throw.
     */
    override fun invoke(it: Int) = items[it].let { null }
}
