package snr.keikopos.feature.shared

class IndexedItemsDefaultContentType<T>(
    private val items: List<T>
) : (Int) -> Any?{
    /**
     * Always null, but items[index] is still read, so out-of-range indices throw.
     */
    override fun invoke(index: Int) = items[index].let { null }
}
