/*
 * Maps uppercase product-type codes to display labels; looking up an unknown code gives null.
 */
package snr.keikopos.data

// Label tampilan untuk kode tipe produk
object TipeProdukLabels {
    val map = mapOf(
        "BARANG" to "Barang",
        "JASA" to "Jasa",
        "PAKET" to "Paket",
        "SERIAL" to "Serial",
        "VARIAN" to "Varian",
        "BATCH" to "Batch",
    )
}
