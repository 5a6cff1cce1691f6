package snr.keikopos.feature.shared

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.text.input.TextFieldValue
import snr.keikopos.models.v_BarangModel
import snr.keikopos.shared.repository.StockPerLokasi

// State of the CariBarang screen, the item selection helpers,
// and the search and clear-button handlers.

private var searchInput by mutableStateOf(TextFieldValue(""))
private var searchTerm by mutableStateOf("")
private var barangList by mutableStateOf<List<v_BarangModel>>(emptyList())

private var stockMap by mutableStateOf<Map<String, List<StockPerLokasi>>>(emptyMap())
private var varianStockMap by mutableStateOf<Map<String, List<Pair<String, Double>>>>(emptyMap())
private var batchStockMap by mutableStateOf<Map<String, List<Triple<String, String, Double>>>>(emptyMap())
private var unitStockMap by mutableStateOf<Map<String, Pair<Int, Double>>>(emptyMap())
private var hargaCustomerMap by mutableStateOf<Map<String, List<Pair<String, Double>>>>(emptyMap())
private var supplierMap by mutableStateOf<Map<String, String>>(emptyMap())
private var semuaProduk by mutableStateOf<List<v_BarangModel>>(emptyList())
private var sudahMuat by mutableStateOf(false)
private var isRefreshing by mutableStateOf(false)

private var currentPage by mutableIntStateOf(1)
private var totalCount by mutableIntStateOf(0)
private var totalPages by mutableIntStateOf(0)

/**
 * -1 means no row is highlighted, and onSearchDone checks the bounds before indexing.
 */
private var selectedIndex by mutableIntStateOf(-1)

fun addToSelected(
    selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
    selectedPrices: SnapshotStateMap<String, Double>,
    initialHarga: (v_BarangModel) -> Double,
    item: v_BarangModel,
    qty: Double
) {
    // Adding an item already in the map replaces its quantity rather than summing.
    selectedItems[item.kode] = item to qty
    // Keep a price the user already set for this item
    if (!selectedPrices.containsKey(item.kode)) {
        selectedPrices[item.kode] = initialHarga(item)
    }
}

fun removeFromSelected(
    selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
    selectedPrices: SnapshotStateMap<String, Double>,
    kode: String
) {
    selectedItems.remove(kode)
    // The price is removed too, so adding the item again starts from initialHarga.
    selectedPrices.remove(kode)
}

var selectedCategory by mutableStateOf("Semua Produk")

// Initial price of an item: its harga, or 0.0 when it has none
private fun hargaOrZero(item: v_BarangModel) = item.harga ?: 0.0

private fun onSearchDone(
    multiSelectEnabled: Boolean,
    onItemClick: (v_BarangModel) -> Unit
) {
    // Pressing Done with new text commits it as searchTerm, restarts at page 1 and clears the
    // highlight. With the same text, results and no highlight, it highlights the first row.
    // Otherwise it opens the highlighted row, but only in single-select mode.
    if (searchInput.text != searchTerm) {
        searchTerm = searchInput.text
        currentPage = 1
        selectedIndex = -1
    } else if (barangList.isNotEmpty() && selectedIndex == -1) {
        selectedIndex = 0
    } else if (!multiSelectEnabled && selectedIndex in barangList.indices) {
        onItemClick(barangList[selectedIndex])
    }
}

private fun onSearchChanged(newText: String) {
    searchInput = TextFieldValue(newText)
    // Clearing the field resets the search at once without waiting for Done. Other edits only
    // change the input.
    if (newText.isEmpty()) {
        searchTerm = ""
        currentPage = 1
        selectedIndex = -1
    }
}

@Composable
private fun clearSearchButton() {
    if (searchInput.text.isNotEmpty()) {
        // remember with no keys is enough because the lambda only writes file-level state.
        val onClick = remember {
            {
                searchInput = TextFieldValue("")
                searchTerm = ""
                currentPage = 1
                selectedIndex = -1
            }
        }
        IconButton(onClick = onClick) {
            Icon(
                imageVector = Icons.Rounded.Clear,
                contentDescription = "Hapus"
            )
        }
    }
}
