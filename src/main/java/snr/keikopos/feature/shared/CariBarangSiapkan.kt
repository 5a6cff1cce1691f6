package snr.keikopos.feature.shared

import androidx.compose.runtime.MutableState
import snr.keikopos.db.KeikoDatabase
import snr.keikopos.db.entities.StockEntity
import snr.keikopos.models.v_BarangModel
import snr.keikopos.shared.laporan.SumberDataStok
import snr.keikopos.shared.repository.StockPerLokasi

/**
 * Bangun semua data pendukung (stok, varian stok, batch stok, unit stok, harga customer)
 * dari sumber stok + database.
 *
 * @param allStock daftar stok per lokasi
 * @param allV     daftar barang (v_*)
 * @param allTipeProduk daftar tipe produk milik caller, diisi dengan tipe baru
 */
internal suspend fun siapkan(
    sumberStok: SumberDataStok,
    db: KeikoDatabase,
    allStock: List<StockEntity>,
    allV: List<v_BarangModel>,
    allTipeProduk: MutableList<String>,
    stockMap: MutableState<Map<String, List<StockPerLokasi>>>,
    varianStockMap: MutableState<Map<String, List<Pair<String, Double>>>>,
    batchStockMap: MutableState<Map<String, List<Triple<String, String, Double>>>>,
    unitStockMap: MutableState<Map<String, Pair<Int, Double>>>,
    hargaCustomerMap: MutableState<Map<String, List<Pair<String, Double>>>>,
): List<v_BarangModel> {
    // Peta stok per kode barang → list (lokasi, stok)
    stockMap.value = allStock
        .filter { it.isDeleted == 0 }
        .groupBy { it.kode ?: "" }
        .mapValues { (_, list) ->
            list.map { StockPerLokasi(lokasi = it.lokasi ?: "", stok = it.stok) }
        }

    // Peta stok per varian: kodeBarang → list (namaVarian, stok)
    try {
        // Each map is built in its own try so that a failure in one source leaves only that map
        // empty and the rest still filled. Zero or negative stock rows are dropped here.
        val allVarian = sumberStok.varianSemua().filter { it.isDeleted == 0 && it.stok > 0.0 }
        // The label joins nilai1 and nilai2 with a slash: "Merah" and "XL" give "Merah/XL", and a
        // null nilai2 gives "Merah".
        varianStockMap.value = allVarian.groupBy { it.kodeBarang }.mapValues { (_, list) ->
            list.map { v -> Pair(
                "${v.nilai1 ?: ""}${v.nilai2?.let { "/$it" } ?: ""}",
                v.stok
            ) }
        }
    } catch (e: Exception) { varianStockMap.value = emptyMap() }

    // Peta stok per batch: kodeBarang → list (noBatch, lokasi, stok)
    try {
        val allBatch = sumberStok.batchSemua().filter { it.isDeleted == 0 && it.stok > 0.0 }
        batchStockMap.value = allBatch.groupBy { it.kodeBarang }.mapValues { (_, list) ->
            list.map { b -> Triple(b.noBatch, b.lokasi, b.stok) }
        }
    } catch (e: Exception) { batchStockMap.value = emptyMap() }

    // Peta unit serial: kodeBarang → Pair(jumlahTersedia, totalStok)
    try {
        // Only units with status "TERSEDIA" count. For example, three such units with stok 1.0
        // each give Pair(3, 3.0).
        val allUnits = sumberStok.unitSemua().filter { it.isDeleted == 0 && it.status == "TERSEDIA" }
        unitStockMap.value = allUnits.groupBy { it.kodeBarang }.mapValues { (_, list) ->
            Pair(list.size, list.sumOf { it.stok })
        }
    } catch (e: Exception) { unitStockMap.value = emptyMap() }

    // Peta harga per customer tipe: kodeBarang → list (namaCustomerType, harga)
    try {
        val allPrices = db.barangHargaCustomerDao().selectAll()
        val customerTypes = db.customerTypeDao().selectAllList()
        val ctMap = customerTypes.associate { it.id to it.nama }
        // If a customerTypeId has no matching type, the raw id is shown as the name.
        hargaCustomerMap.value = allPrices.filter { it.isDeleted == 0 }.groupBy { it.kodeBarang }.mapValues { (_, list) ->
            list.map { p -> Pair(ctMap[p.customerTypeId] ?: p.customerTypeId, p.harga) }
        }
    } catch (e: Exception) { hargaCustomerMap.value = emptyMap() }

    // Dedup by kode (ambil baris pertama)
    val grouped = allV.groupBy { it.kode }.map { (_, docs) -> docs.first() }

    // Kumpulkan tipe produk unik untuk filter dropdown
    grouped.mapNotNull { it.tipeProduk }
        .distinct()
        .forEach { tipe ->
            if (tipe.isNotBlank() && !allTipeProduk.contains(tipe)) {
                // The caller's existing entries stay in place, and new types are appended in
                // first-seen order.
                allTipeProduk.add(tipe)
            }
        }

    // Keeps the first row per kode in allV order.
    return grouped
}
