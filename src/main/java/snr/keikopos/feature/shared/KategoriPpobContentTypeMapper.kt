/*
 * Adapts a per-group content-type function into the index-based form that lazy lists take, reading
 * each group from the list it was built with.
 */
package snr.keikopos.feature.shared

import snr.keikopos.shared.ppob.GrupPpob

/**
 * Looks up the row's group by index and returns its content type; an out-of-range index throws.
 */
class KategoriPpobContentTypeMapper(private val contentType: (GrupPpob) -> Any?,private val items: List<GrupPpob>): (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
