/*
 * Formats a (label, price) pair as the label, a space, then the price with thousand separators.
 */
package snr.keikopos.feature.shared

import snr.keikopos.global.formatThousandSeparator

object FormatSelectedPrice : (Pair<String, Double>) -> CharSequence{
    override fun invoke(hargaCustomer: Pair<String, Double>): CharSequence {
        return "${hargaCustomer.first} ${formatThousandSeparator(hargaCustomer.second)}"
    }
}
