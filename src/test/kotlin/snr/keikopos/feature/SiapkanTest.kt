/*
 * Runs siapkan on a seeded database and checks everything it fills. It returns the products to
 * list, appends newly seen product types to the passed-in type list, and writes maps keyed by item
 * code into the given state holders: stock per location, variants, batches, units and customer
 * prices. The stock rows and the item list are read through the repository first and handed in as
 * arguments.
 */
package snr.keikopos.feature

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import snr.keikopos.RepositorySwitcher
import snr.keikopos.dbUji
import snr.keikopos.feature.shared.siapkan
import snr.keikopos.shared.repository.StockPerLokasi

class SiapkanTest {
    @Test
    fun petaStokDanHarga() = runBlocking {
        val db = dbUji(
            "INSERT INTO barang (kode, nama, tipe_produk) VALUES ('A', 'Satu', 'BARANG'), ('A', 'Dua', 'LAIN'), ('B', 'Tiga', 'JASA')",
            "INSERT INTO stock (kode, lokasi, stok, is_deleted) VALUES ('A', 'TOKO', 5, 0), ('A', 'GUDANG', 7, 0), ('A', 'LAMA', 9, 1)",
            "INSERT INTO stok_varian (kode_barang, nilai1, nilai2, stok) VALUES ('A', 'Merah', 'XL', 3), ('A', 'Biru', NULL, 0)",
            "INSERT INTO stok_batch (kode_barang, no_batch, lokasi, stok) VALUES ('B', 'N1', 'TOKO', 4)",
            "INSERT INTO stok_unit (kode_barang, status, stok) VALUES ('A', 'TERSEDIA', 1), ('A', 'TERSEDIA', 1), ('A', 'TERJUAL', 1)",
            "INSERT INTO customer_type VALUES ('G', 'Grosir')",
            "INSERT INTO barang_harga_customer (kode_barang, customer_type_id, harga) VALUES ('A', 'G', 900), ('A', 'X', 800)",
        )
        val repo = RepositorySwitcher(db)
        val stockMap = mutableStateOf<Map<String, List<StockPerLokasi>>>(emptyMap())
        val varian = mutableStateOf<Map<String, List<Pair<String, Double>>>>(emptyMap())
        val batch = mutableStateOf<Map<String, List<Triple<String, String, Double>>>>(emptyMap())
        val unit = mutableStateOf<Map<String, Pair<Int, Double>>>(emptyMap())
        val hargaCustomer = mutableStateOf<Map<String, List<Pair<String, Double>>>>(emptyMap())
        val tipe = mutableListOf("Semua", "JASA")

        val hasil = siapkan(
            repo.sumberDataStok, db, repo.sumberDataStok.stockSemua(), repo.barangRepository.getVBarangList(), tipe,
            stockMap, varian, batch, unit, hargaCustomer
        )

        // Two rows share code A, and only the first, Satu, is returned, so type LAIN never reaches
        // the type list.
        assertEquals(listOf("Satu", "Tiga"), hasil.map { it.nama })
        // Types already present keep their place, and BARANG is appended once.
        assertEquals(listOf("Semua", "JASA", "BARANG"), tipe)
        // GUDANG is included and LAMA is left out, since LAMA has is_deleted set to 1.
        assertEquals(mapOf("A" to listOf(StockPerLokasi("TOKO", 5.0), StockPerLokasi("GUDANG", 7.0))), stockMap.value)
        // Biru is dropped because its stock is 0. Merah/XL joins nilai1 and nilai2 with '/'.
        assertEquals(mapOf("A" to listOf("Merah/XL" to 3.0)), varian.value)
        assertEquals(mapOf("B" to listOf(Triple("N1", "TOKO", 4.0))), batch.value)
        // Only the two TERSEDIA units count, giving 2 units with a stock total of 2.0. The TERJUAL
        // unit is ignored.
        assertEquals(mapOf("A" to (2 to 2.0)), unit.value)
        // Customer type X has no customer_type row, so its id stands in for the name.
        assertEquals(mapOf("A" to listOf("Grosir" to 900.0, "X" to 800.0)), hargaCustomer.value)
    }
}
