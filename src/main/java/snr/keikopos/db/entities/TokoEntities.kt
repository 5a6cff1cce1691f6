/*
 * Plain row holders that the KeikoDatabase DAOs fill from store settings, suppliers,
 * per-customer-type prices and customer types.
 */
package snr.keikopos.db.entities

data class SettingTokoEntity(val kode: String, val nilai: String?)

data class SupplierEntity(val kode: String, val nama: String?)

data class BarangHargaCustomerEntity(
    val kodeBarang: String,
    val customerTypeId: String,
    val harga: Double,
    val isDeleted: Int = 0,
)

data class CustomerTypeEntity(val id: String, val nama: String)
