/*
 * Reads the whole pricelist ordered by category, brand, then price ascending. The category and
 * brand chip groups built from it follow that order.
 */
package snr.keikopos.shared.repository

import snr.keikopos.db.KeikoDatabase
import snr.keikopos.models.MoPulPricelistModel

// Daftar harga pulsa/PPOB yang tersimpan di database lokal
class LocalMopulPrepaidRepository(private val db: KeikoDatabase) {
    /**
     * An empty table gives an empty list.
     */
    fun getPricelist(): List<MoPulPricelistModel> =
        db.baca("SELECT kode, merek, nama_produk, nominal, kategori, zona, harga FROM mopul_pricelist ORDER BY kategori, merek, harga") {
            MoPulPricelistModel(
                it.getString("kode"), it.getString("merek"), it.getString("nama_produk"), it.getString("nominal"),
                it.getString("kategori"), it.getString("zona"), it.getDouble("harga")
            )
        }
}
