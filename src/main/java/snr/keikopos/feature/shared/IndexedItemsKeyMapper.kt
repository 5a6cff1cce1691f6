/*
 * Turns an (index, item) key function into an index-only lookup over items.
 */
package snr.keikopos.feature.shared

class IndexedItemsKeyMapper<T>(
    private val key: (Int, T) -> Any?,
    private val items: List<T>
) : (Int) -> Any?{
    override fun invoke(index: Int) = key(index, items[index])
}
