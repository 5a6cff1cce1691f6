package snr.keikopos.feature.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import snr.keikopos.models.v_BarangModel

private fun LazyListScope.categoryItems(
    allTipeProduk: List<String>,
    selectedCategory: MutableState<String?>,
    currentPage: MutableIntState
) {
    items(allTipeProduk) { category ->
        categoryItemContent(category, selectedCategory, currentPage)
    }
}

@Composable
private fun selectionSummaryRow(
    selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Any>>,
    selectedPrices: SnapshotStateMap<String, Double>
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "${selectedItems.size} barang dipilih",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
        // Both maps are cleared together so no entered price outlives its item.
        TextButton(onClick = {
            selectedItems.clear()
            selectedPrices.clear()
        }) {
            clearSelectionLabel()
        }
    }
}

private fun LazyListScope.barangItems(
    barangList: MutableState<List<v_BarangModel>>,
    selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Any>>,
    multiSelectEnabled: Boolean,
    currentLokasi: String,
    selectedIndex: MutableIntState,
    unitStockMap: MutableState<Map<String, Any>>,
    varianStockMap: MutableState<Map<String, Any>>,
    stockMap: MutableState<Map<String, Any>>,
    initialHarga: (v_BarangModel) -> Double?,
    onItemClick: (v_BarangModel) -> Unit,
    selectedPrices: SnapshotStateMap<String, Double>,
    showHargaInput: Boolean,
    flexiblePrice: Boolean,
    showHPP: Boolean,
    tampilkanStokPencarian: Boolean,
    batchStockMap: MutableState<Map<String, Any>>,
    hargaCustomerMap: MutableState<Map<String, Any>>,
    supplierMap: MutableState<Map<String, Any>>,
    hargaLabel: String
) {
    itemsIndexed(barangList.value) { index, barang ->
        barangItemContent(
            index, barang, selectedItems, multiSelectEnabled, currentLokasi, selectedIndex,
            unitStockMap, varianStockMap, stockMap, initialHarga, onItemClick, selectedPrices,
            showHargaInput, flexiblePrice, showHPP, tampilkanStokPencarian, batchStockMap,
            hargaCustomerMap, supplierMap, hargaLabel
        )
    }
}

private fun submitSelection(
    showHargaInput: Boolean,
    onMultiSelectWithHarga: ((Map<String, Triple<v_BarangModel, Any, Double>>) -> Unit)?,
    selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Any>>,
    onMultiSelect: ((Map<String, Pair<v_BarangModel, Any>>) -> Unit)?,
    selectedPrices: SnapshotStateMap<String, Double>,
    onClose: () -> Unit
) {
    // With price input on but no price callback, the plain callback runs and the entered prices
    // are dropped. If both callbacks are null, nothing is delivered, but the selection is still
    // cleared and the dialog closes.
    if (showHargaInput && onMultiSelectWithHarga != null) {
        val result = selectedItems.mapValues { (key, barang) ->
            val harga = selectedPrices[key] ?: barang.first.harga ?: 0.0
            Triple(barang.first, barang.second, harga)
        }
        onMultiSelectWithHarga(result)
    } else {
        // toMap() hands over a copy, so clearing selectedItems below leaves the caller's map
        // intact.
        onMultiSelect?.invoke(selectedItems.toMap())
    }
    // Clearing happens only after the callbacks have received their new maps, so the next opening
    // starts with no selection.
    selectedItems.clear()
    selectedPrices.clear()
    onClose()
}
