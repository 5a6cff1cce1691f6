/*
 * A key function that ignores its argument and always returns null.
 */
package snr.keikopos.feature.shared

object ItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
