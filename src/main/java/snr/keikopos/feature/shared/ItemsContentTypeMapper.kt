/*
 * Turns a per-item content-type function into an index-based lookup over items.
 */
package snr.keikopos.feature.shared

class ItemsContentTypeMapper<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any?{
    override fun invoke(index: Int) = contentType(items[index])
}
