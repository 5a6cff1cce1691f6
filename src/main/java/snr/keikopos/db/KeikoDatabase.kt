/*
 * Opens one SQLite connection per KeikoDatabase, runs the bundled schema script on creation, and
 * sends every query through baca. Each small DAO class wraps one SELECT, maps its rows into
 * entities and uses the owning database. As a result, all reads go over the same locked
 * connection.
 */
package snr.keikopos.db

import java.sql.Connection
import java.sql.DriverManager
import java.sql.ResultSet
import snr.keikopos.db.entities.BarangHargaCustomerEntity
import snr.keikopos.db.entities.CustomerTypeEntity
import snr.keikopos.db.entities.SettingTokoEntity
import snr.keikopos.db.entities.SupplierEntity

// Database lokal (SQLite lewat JDBC); tabel yang belum ada dibuat dari skema.sql saat dibuka
class KeikoDatabase(berkas: String) {
    private val koneksi: Connection = DriverManager.getConnection("jdbc:sqlite:$berkas")

    init {
        // skema.sql must have no ';' except between statements, since the text is split on every
        // one. Every piece runs each time a database is opened, so the statements must tolerate
        // tables that already exist. A missing resource throws here.
        val skema = javaClass.getResource("/skema.sql")!!.readText()
        koneksi.createStatement().use { st ->
            skema.split(';').filter { it.isNotBlank() }.forEach { st.executeUpdate(it) }
        }
    }

    // Satu koneksi dipakai bersama, jadi kueri dijalankan bergiliran
    @Synchronized
    fun <T> baca(sql: String, vararg nilai: Any?, baris: (ResultSet) -> T): List<T> =
        koneksi.prepareStatement(sql).use { ps ->
            nilai.forEachIndexed { i, v -> ps.setObject(i + 1, v) }
            // Parameters bind by 1-based position in the order passed. The sequence calls
            // rs.next() until it returns false and maps each row before the result set closes, so
            // baris must not keep the ResultSet. No rows gives an empty list.
            ps.executeQuery().use { rs -> generateSequence { if (rs.next()) baris(rs) else null }.toList() }
        }

    fun settingTokoDao() = SettingTokoDao(this)
    fun supplierDao() = SupplierDao(this)
    fun barangHargaCustomerDao() = BarangHargaCustomerDao(this)
    fun customerTypeDao() = CustomerTypeDao(this)
}

class SettingTokoDao(private val db: KeikoDatabase) {
    fun selectByKode(kode: String): SettingTokoEntity? =
        db.baca("SELECT kode, nilai FROM setting_toko WHERE kode = ?", kode) {
            SettingTokoEntity(it.getString("kode"), it.getString("nilai"))
        }.firstOrNull()
}

class SupplierDao(private val db: KeikoDatabase) {
    fun selectAllList(): List<SupplierEntity> =
        db.baca("SELECT kode, nama FROM supplier") { SupplierEntity(it.getString("kode"), it.getString("nama")) }
}

class BarangHargaCustomerDao(private val db: KeikoDatabase) {
    fun selectAll(): List<BarangHargaCustomerEntity> =
        db.baca("SELECT kode_barang, customer_type_id, harga, is_deleted FROM barang_harga_customer") {
            BarangHargaCustomerEntity(
                it.getString("kode_barang"), it.getString("customer_type_id"),
                it.getDouble("harga"), it.getInt("is_deleted")
            )
        }
}

class CustomerTypeDao(private val db: KeikoDatabase) {
    fun selectAllList(): List<CustomerTypeEntity> =
        db.baca("SELECT id, nama FROM customer_type") { CustomerTypeEntity(it.getString("id"), it.getString("nama")) }
}
