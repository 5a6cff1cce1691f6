/*
 * Reads whole stock tables from the local database into row models: plain stock per location, per
 * variant, per batch and per serial unit. Each method loads every row, deleted ones included with
 * their is_deleted flag, and leaves filtering and summing to the caller.
 */
package snr.keikopos.shared.laporan

import snr.keikopos.db.KeikoDatabase
import snr.keikopos.db.entities.StockEntity
import snr.keikopos.models.v_StokPerBatchModel
import snr.keikopos.models.v_StokPerUnitModel
import snr.keikopos.models.v_StokPerVarianModel

// Sumber semua data stok (per lokasi, varian, batch dan unit serial) dari database lokal
class SumberDataStok(private val db: KeikoDatabase) {
    fun stockSemua(): List<StockEntity> =
        db.baca("SELECT kode, lokasi, stok, is_deleted FROM stock") {
            // getDouble gives 0.0 for a NULL stok and getInt gives 0 for a NULL is_deleted, so
            // missing values read as zero stock and not deleted.
            StockEntity(it.getString("kode"), it.getString("lokasi"), it.getDouble("stok"), it.getInt("is_deleted"))
        }

    fun varianSemua(): List<v_StokPerVarianModel> =
        db.baca("SELECT kode_barang, nilai1, nilai2, stok, is_deleted FROM stok_varian") {
            v_StokPerVarianModel(
                it.getString("kode_barang"), it.getString("nilai1"), it.getString("nilai2"),
                it.getDouble("stok"), it.getInt("is_deleted")
            )
        }

    fun batchSemua(): List<v_StokPerBatchModel> =
        db.baca("SELECT kode_barang, no_batch, lokasi, stok, is_deleted FROM stok_batch") {
            v_StokPerBatchModel(
                it.getString("kode_barang"), it.getString("no_batch"), it.getString("lokasi"),
                it.getDouble("stok"), it.getInt("is_deleted")
            )
        }

    fun unitSemua(): List<v_StokPerUnitModel> =
        db.baca("SELECT kode_barang, status, stok, is_deleted FROM stok_unit") {
            v_StokPerUnitModel(it.getString("kode_barang"), it.getString("status"), it.getDouble("stok"), it.getInt("is_deleted"))
        }
}
