/*
 * Renders one row of the item search list as a clickable card that shows name, code, supplier,
 * counts of units, variants and batches, and either a price, HPP or stock value. All per-item
 * details come from lookup maps keyed by item.kode, held in MutableState delegates the caller
 * owns, so this row recomposes when any of those maps is replaced. A row either toggles the item
 * in the shared selectedItems and selectedPrices maps (multi-select) or hands the item to
 * onItemClick. Stock availability is computed once and reused for the right-edge stripe and for
 * the stock text colour.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CommonSurfaceCard
import snr.keikopos.models.v_BarangModel
import snr.keikopos.models.v_StokPerBatchModel
import snr.keikopos.models.v_StokPerVarianModel
import snr.keikopos.shared.repository.StockPerLokasi
import snr.keikopos.theme.SuccessSoft

// Satu baris hasil pencarian barang di dalam itemsIndexed
@Composable
internal fun LazyItemScope.CariBarangItemContent(
    index: Int,
    item: v_BarangModel,
    selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
    multiSelectEnabled: Boolean,
    currentLokasi: String,
    selectedIndexDelegate: MutableIntState,
    unitStockMapDelegate: MutableState<Map<String, Pair<Int, Double>>>,
    varianStockMapDelegate: MutableState<Map<String, List<Pair<String, Double>>>>,
    stockMapDelegate: MutableState<Map<String, List<StockPerLokasi>>>,
    initialHarga: (v_BarangModel) -> Double,
    onItemClick: (v_BarangModel) -> Unit,
    selectedPrices: SnapshotStateMap<String, Double>,
    showHargaInput: Boolean,
    flexiblePrice: Boolean,
    showHPP: Boolean,
    tampilkanStokPencarian: Boolean,
    batchStockMapDelegate: MutableState<Map<String, List<Triple<String, String, Double>>>>,
    hargaCustomerMapDelegate: MutableState<Map<String, List<Pair<String, Double>>>>,
    supplierMapDelegate: MutableState<Map<String, String>>,
    hargaLabel: String,
) {
    // Reading through `by` inside this composable subscribes the row to each state, so replacing a
    // map in the caller recomposes the visible rows.
    val selectedIndex by selectedIndexDelegate
    val unitStockMap by unitStockMapDelegate
    val varianStockMap by varianStockMapDelegate
    val stockMap by stockMapDelegate
    val batchStockMap by batchStockMapDelegate
    val hargaCustomerMap by hargaCustomerMapDelegate
    val supplierMap by supplierMapDelegate

    // Selection is tracked by list position, so the highlight follows the index rather than the
    // item's kode.
    val isSelected = index == selectedIndex
    val isMultiSelected = selectedItems.containsKey(item.kode)
    val unitInfo = unitStockMap[item.kode]
    // An entry with a count of 0 is treated the same as no entry, so the unit badge and the
    // multi-select block only apply when at least one unit exists.
    val hasUnits = unitInfo != null && unitInfo.first > 0
    val varianList = varianStockMap[item.kode].orEmpty()
    val hasVariants = varianList.isNotEmpty()
    // Items with units or variants never join multi-select even when it is enabled; their clicks
    // go to onItemClick instead.
    val itemMultiSelectEnabled = multiSelectEnabled && !hasUnits && !hasVariants

    // Hitung stok
    val lokasiStocks = stockMap[item.kode].orEmpty()
    // Sums stock over every location; an item with no entry in stockMap gets an empty list and a
    // total of 0.0.
    val totalStok = lokasiStocks.sumOf { it.stok }
    val currentStok = lokasiStocks.firstOrNull { it.lokasi == currentLokasi }?.stok
    // With a location set, only that location's stock counts: stocks A=0, B=5 give unavailable for
    // "A" but available when currentLokasi is blank (total 5). A location missing from the list
    // counts as 0.
    val isAvailable = if (currentLokasi.isNotBlank()) (currentStok ?: 0.0) > 0 else totalStok > 0

    // Green-soft for available, theme error colour otherwise; this one value feeds both the stripe
    // and the stock text.
    val stockColor = if (isAvailable) SuccessSoft else MaterialTheme.colorScheme.error
    // A multi-selected row is only highlighted when multi-select actually applies to this item.
    val rowHighlighted = isSelected || (itemMultiSelectEnabled && isMultiSelected)
    val highlightColor = MaterialTheme.colorScheme.primary

    Box(
        Modifier.fillMaxWidth().drawWithContent {
            // Content is drawn first so both stripes are painted over the card, not hidden behind
            // it.
            drawContent()
            val stripeWidth = 4.dp.toPx()
            // A 4dp stripe on the right edge, spanning the full row height, shows stock
            // availability.
            drawRect(
                stockColor,
                topLeft = Offset(size.width - stripeWidth, 0f),
                size = Size(stripeWidth, size.height),
            )
            // A matching 4dp stripe on the left edge marks the highlighted row.
            if (rowHighlighted) {
                drawRect(
                    highlightColor,
                    topLeft = Offset.Zero,
                    size = Size(stripeWidth, size.height),
                )
            }
        }
    ) {
        CommonSurfaceCard(
            Modifier.fillMaxWidth(),
            color = when {
                // Multi-selected is checked before isSelected, so a row that is both gets the
                // stronger 0.5 alpha tint.
                itemMultiSelectEnabled && isMultiSelected -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f)
                isSelected -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
                else -> MaterialTheme.colorScheme.surface
            },
            onClick = if (itemMultiSelectEnabled) {
                // The click handler is built by ToggleItemSelection and kept across recompositions
                // until item or initialHarga changes.
                remember(item, initialHarga) { ToggleItemSelection(selectedItems, item, selectedPrices, initialHarga) }
            } else {
                // Wrapping the call in remember gives the card the same lambda instance while
                // onItemClick and item stay the same.
                remember(onItemClick, item) { { onItemClick(item) } }
            },
        ) {
            Row(
                Modifier.fillMaxWidth().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        item.nama,
                        fontFamily = FontFamily.SansSerif,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyLarge
                    )

                    Spacer(Modifier.height(2.dp))

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // An unknown kodeSupplier shows as an empty name after the separator; the
                        // text is ellipsized to one line so the badges keep their space.
                        Text(
                            "${item.kode} • ${supplierMap[item.kodeSupplier].orEmpty()}",
                            fontFamily = FontFamily.SansSerif,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                        if (hasUnits) {
                            Spacer(Modifier.width(6.dp))
                            Text(
                                "${unitInfo?.first ?: 0}u",
                                fontFamily = FontFamily.SansSerif,
                                color = MaterialTheme.colorScheme.tertiary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        if (hasVariants) {
                            Spacer(Modifier.width(6.dp))
                            Text(
                                "${varianList.size}v",
                                fontFamily = FontFamily.SansSerif,
                                color = Color(0xFF8B5CF6),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // Batch list is read here, only where its count badge is drawn; it does
                        // not affect selection.
                        val batchList = batchStockMap[item.kode].orEmpty()
                        if (batchList.isNotEmpty()) {
                            Spacer(Modifier.width(6.dp))
                            Text(
                                "${batchList.size}b",
                                fontFamily = FontFamily.SansSerif,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }

                    Spacer(Modifier.height(4.dp))

                    // 🏷️ Mode Multi-Select: Tampilkan input harga di bawah nama
                    if (showHargaInput && itemMultiSelectEnabled && isMultiSelected) {
                        // A price the user typed wins; otherwise initialHarga(item) is shown, and
                        // it is evaluated on every recomposition.
                        val currentPrice = selectedPrices.getOrDefault(item.kode, initialHarga(item))
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(
                                "$hargaLabel:",
                                fontFamily = FontFamily.SansSerif,
                                style = MaterialTheme.typography.bodySmall,
                                fontWeight = FontWeight.Medium
                            )
                            Spacer(Modifier.width(8.dp))
                            if (flexiblePrice) {
                                // Typed text keeps only digits, so "12.500" stores 12500.0, and
                                // clearing the field stores 0.0, which shows as an empty field
                                // because only prices above 0 are rendered. Decimals are dropped
                                // on display via toLong.
                                OutlinedTextField(
                                    value = if (currentPrice > 0) currentPrice.toLong().toString() else "",
                                    onValueChange = { value ->
                                        val cleanValue = value.filter { it.isDigit() }
                                        selectedPrices[item.kode] = cleanValue.toLongOrNull()?.toDouble() ?: 0.0
                                    },
                                    singleLine = true,
                                    modifier = Modifier.weight(1f).height(56.dp),
                                    textStyle = MaterialTheme.typography.bodySmall,
                                    leadingIcon = {
                                        Icon(
                                            Icons.Default.Edit,
                                            contentDescription = null,
                                            modifier = Modifier.size(16.dp)
                                        )
                                    }
                                )
                            } else {
                                // Without flexible pricing the price is shown read-only, truncated
                                // to a whole number (12500.75 shows as 12500).
                                Text(
                                    currentPrice.toLong().toString(),
                                    fontWeight = FontWeight.Bold,
                                    color = MaterialTheme.colorScheme.primary,
                                    modifier = Modifier.weight(1f),
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                    // 🏷️ Mode Single-Select: Tampilkan stok/harga seperti biasa
                    else {
                        // HPP takes priority over stock, and stock over price. Customer prices
                        // ("Label 12.500") replace the item's own price when one exists.
                        val valueText = when {
                            // HPP is shown through its own toString with no number formatting.
                            showHPP -> item.hpp.toString()
                            // Uses the same location rule as isAvailable, so the number shown
                            // matches the stripe colour.
                            tampilkanStokPencarian ->
                                if (currentLokasi.isNotBlank()) (currentStok ?: 0.0).toString() else totalStok.toString()
                            else -> hargaCustomerMap[item.kode]?.joinToString(transform = FormatSelectedPrice)
                        }
                        // A null valueText only arises when no customer prices exist for this
                        // kode; PriceTextContent(item) returns a composable that is invoked here
                        // to draw the item's own price.
                        if (valueText == null) PriceTextContent(item)() else Text(
                            valueText,
                            fontFamily = FontFamily.SansSerif,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodySmall,
                            color = when {
                                // The colour depends only on tampilkanStokPencarian, so with that
                                // flag on the text uses the availability colour even when HPP is
                                // shown.
                                tampilkanStokPencarian -> stockColor
                                else -> MaterialTheme.colorScheme.primary
                            }
                        )
                    }
                }
                // The check icon only appears in single-select rows; multi-selected rows are shown
                // through the background tint and left stripe instead.
                if (isSelected && !itemMultiSelectEnabled) Icon(
                    Icons.Default.CheckCircle,
                    null,
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
