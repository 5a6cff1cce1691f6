/*
 * A shared null content type, so any category row's layout can be reused for another.
 */
package snr.keikopos.feature.shared

/**
 * Ignores its argument and always returns null.
 */
object KategoriPpobDefaultContentType: (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
