/*
 * Turns a per-item key function into an index-based lookup; an index outside items throws.
 */
package snr.keikopos.feature.shared

class ItemsKeyMapper<T>(
    private val key: (T) -> Any?,
    private val items: List<T>
): (Int) -> Any?{
    override fun invoke(index: Int) = key(items[index])
}
