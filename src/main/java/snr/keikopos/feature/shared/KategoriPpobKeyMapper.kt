/*
 * Adapts a per-group key function into the index-based key form that lazy lists take, reading from
 * the list it was built with.
 */
package snr.keikopos.feature.shared

import snr.keikopos.shared.ppob.GrupPpob

/**
 * Looks up the row's group by index and returns its key; an out-of-range index throws.
 */
class KategoriPpobKeyMapper(private val key: (GrupPpob) -> Any?,private val items: List<GrupPpob>): (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
