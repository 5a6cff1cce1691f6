/*
 * Loads every row of v_barang into v_BarangModel, in whatever order the view returns.
 */
package snr.keikopos.shared.repository

import snr.keikopos.db.KeikoDatabase
import snr.keikopos.models.v_BarangModel

// Daftar barang dari view v_barang database lokal
class BarangRepository(private val db: KeikoDatabase) {
    /**
     * wasNull is checked right after getDouble, so harga stays null when its column is NULL; the
     * other price columns read NULL as 0.0.
     */
    fun getVBarangList(): List<v_BarangModel> =
        db.baca("SELECT kode, nama, barcode, tipe_produk, harga, harga_jual, hpp, kode_supplier FROM v_barang") {
            v_BarangModel(
                kode = it.getString("kode"),
                nama = it.getString("nama"),
                barcode = it.getString("barcode"),
                tipeProduk = it.getString("tipe_produk"),
                harga = it.getDouble("harga").takeUnless { _ -> it.wasNull() },
                hargaJual = it.getDouble("harga_jual"),
                hpp = it.getDouble("hpp"),
                kodeSupplier = it.getString("kode_supplier"),
            )
        }
}
