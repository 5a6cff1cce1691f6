/*
 * Builds a product search screen that loads the whole product list once, with per-location,
 * variant, batch, unit and customer-price stock data and supplier names, into remembered state. It
 * then filters that cached list in memory by a debounced keyword, a category chip and fixed type
 * rules, and shows it 20 rows per page. The keyword field and the list share one selected index
 * for arrow-key and Enter navigation, and a long leftward swipe, Escape or Back closes the screen.
 * In single-select mode a row goes straight to onItemClick. In multi-select mode rows collect in a
 * map keyed by kode until submitSelection hands the map to the caller, clears it and closes.
 * filterProduk is a standalone filter with the same type and category rules.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import snr.keikopos.LocalRepositorySwitcher
import snr.keikopos.data.SessionManager
import snr.keikopos.db.DatabaseHelper
import snr.keikopos.global.AppViewportState
import snr.keikopos.global.CommonUiDimens
import snr.keikopos.global.CustomButton
import snr.keikopos.global.CustomInput
import snr.keikopos.global.CustomOutlinedButton
import snr.keikopos.global.LaunchedEffectIsyarat
import snr.keikopos.global.LocalHeaderSection
import snr.keikopos.models.v_BarangModel
import snr.keikopos.shared.pecah.ResepPecahStock
import snr.keikopos.shared.repository.StockPerLokasi
import snr.keikopos.theme.isianTegas
import snr.keikopos.theme.teksRedup
import snr.keikopos.util.cocokKata

/**
 * Fungsi murni untuk memfilter daftar produk berdasarkan kata kunci, filter wajib tipe produk,
 * tipe yang dikecualikan, dan kategori tambahan.
 */
fun filterProduk(
    kataKunci: String,
    produk: List<v_BarangModel>,
    tipeProdukFilter: List<String>?,
    excludeTipeProduk: List<String> = emptyList(),
    kategori: String = "Semua"
): List<v_BarangModel> {
    // A blank keyword keeps every product, so only the type and category filters below narrow the
    // result.
    val hasilPencarian = if (kataKunci.isBlank()) produk else produk.filter { item ->
        // kata kunci dicocokkan ke kode dan nama produk
        cocokKata(arrayOf(item.kode, item.nama), kataKunci)
    }
    // The filters apply in order: a null tipeProdukFilter imposes no type restriction, excluded
    // types are dropped, and the category "Semua" keeps all types. For example, kategori "Minuman"
    // keeps only items whose tipeProduk is exactly "Minuman".
    return hasilPencarian
        .filter { tipeProdukFilter == null || it.tipeProduk in tipeProdukFilter }
        .filter { it.tipeProduk !in excludeTipeProduk }
        .filter { kategori == "Semua" || it.tipeProduk == kategori }
}

/**
 * Search and pick screen; the caller receives single picks through onItemClick and multi-picks
 * through onMultiSelect or onMultiSelectWithHarga.
 */
@Composable
fun CariBarang(
    autoFocus: Boolean = true,
    showHPP: Boolean = false,
    currentLokasi: String = "",
    tipeProdukFilter: List<String>? = null,
    excludeTipeProduk: List<String> = emptyList(),
    initialSearch: String = "",
    onClose: () -> Unit = {},
    onItemClick: (v_BarangModel) -> Unit,
    multiSelect: Boolean = false,
    onMultiSelect: ((Map<String, Pair<v_BarangModel, Double>>) -> Unit)? = null,
    showHargaInput: Boolean = false,
    hargaLabel: String = "Harga Jual",
    initialHarga: (v_BarangModel) -> Double = { it.hargaJual },
    onMultiSelectWithHarga: ((Map<String, Triple<v_BarangModel, Double, Double>>) -> Unit)? = null,
    multiSelectSubmitLabel: String = "CART",
    flexiblePrice: Boolean = false,
    manualPrice: Boolean = false
) {
    // Product and stock data come from the repository switcher supplied by the surrounding
    // composition, not from parameters.
    val repositorySwitcher = LocalRepositorySwitcher.current
    val barangRepo = repositorySwitcher.barangRepository
    val sumberStok = repositorySwitcher.sumberDataStok
    // Multi-select needs both the caller's multiSelect flag and the session setting; if either is
    // false, the screen behaves as single-select.
    val isMultiSelect = multiSelect && SessionManager.getInstance().getMultiSelect()
    val showStokDiListPencarian = SessionManager.getInstance().getTampilkanStokPencarian()
    // One requester for the search field and one for the result list let the Enter key move focus
    // from the field into the list.
    val focusRequester = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    val listFocusRequester = remember { FocusRequester() }
    var searchInput by remember { mutableStateOf(TextFieldValue(initialSearch)) }
    // searchTerm is the committed keyword that drives filtering, while searchInput is the raw
    // field text; they differ while the debounce is pending.
    var searchTerm by remember { mutableStateOf("") }
    // The MutableState holder is kept alongside the delegate so barangItems can receive and read
    // the same state object.
    val barangListDelegate = remember { mutableStateOf<List<v_BarangModel>>(emptyList()) }
    var barangList by barangListDelegate
    // These maps are keyed by product kode and filled during the snapshot load; they are passed
    // down as state holders for the row content to read.
    val stockMap = remember { mutableStateOf<Map<String, List<StockPerLokasi>>>(emptyMap()) }
    val varianStockMap = remember { mutableStateOf<Map<String, List<Pair<String, Double>>>>(emptyMap()) }
    val batchStockMap = remember { mutableStateOf<Map<String, List<Triple<String, String, Double>>>>(emptyMap()) }
    val unitStockMap = remember { mutableStateOf<Map<String, Pair<Int, Double>>>(emptyMap()) }
    val hargaCustomerMap = remember { mutableStateOf<Map<String, List<Pair<String, Double>>>>(emptyMap()) }
    val supplierMap = remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    // Cached full product list; filtering and paging work on this copy instead of querying the
    // repository again.
    var semuaProduk by remember { mutableStateOf<List<v_BarangModel>>(emptyList()) }
    // Set only after a successful load, so a failed load is retried on the next page, keyword or
    // category change.
    var sudahMuat by remember { mutableStateOf(false) }
    var isRefreshing by remember { mutableStateOf(false) }
    // Pages are 1-based; the delegate holder is shared with the category chips so a category
    // change can also reset the page.
    val currentPageDelegate = remember { mutableIntStateOf(1) }
    var currentPage by currentPageDelegate
    val rowsPerPage = 20
    var totalCount by remember { mutableIntStateOf(0) }
    var totalPages by remember { mutableIntStateOf(1) }
    // -1 means no row is highlighted; both key handlers and the auto-scroll effect read this
    // index.
    val selectedIndexDelegate = remember { mutableIntStateOf(-1) }
    var selectedIndex by selectedIndexDelegate
    val listState = rememberLazyListState()
    // Multi-select entries keyed by kode hold the product and its chosen quantity.
    val selectedBarang = remember { mutableStateMapOf<String, Pair<v_BarangModel, Double>>() }
    // Manual prices keyed by kode; they are cleared together with selectedBarang so no price
    // outlives its selection.
    val manualHarga = remember { mutableStateMapOf<String, Double>() }
    val selectedCategoryDelegate = remember { mutableStateOf("Semua") }
    var selectedCategory by selectedCategoryDelegate
    // Starts with only "Semua"; it is passed to siapkan during loading, and the chip row appears
    // only once it holds more than that one entry.
    val allTipeProduk = remember { mutableListOf<String>("Semua") }

    // Runs once per entry into the composition.
    LaunchedEffect(Unit) {
        // tunggu satu frame agar field sudah terpasang sebelum meminta fokus
        withFrameNanos { }
        // Focus is requested when a hardware keyboard is present even if autoFocus is false.
        if (AppViewportState.isHardwareKeyboardAvailable() || autoFocus) focusRequester.requestFocus()
    }
    // Debounce: each change to the text restarts this effect and cancels the pending delay, so the
    // keyword is committed only after 300 ms without typing.
    LaunchedEffect(searchInput.text) {
        delay(300.milliseconds)
        val text = searchInput.text
        // Committing a new keyword also returns to page 1 and clears the highlight, because the
        // old page and index no longer match the new result.
        if (text != searchTerm) {
            searchTerm = text
            currentPage = 1
            selectedIndex = -1
        }
    }

    // memuat semua produk beserta data stok dan supplier sekali, lalu disimpan di semuaProduk
    val muatSnapshot: suspend () -> Unit = {
        isRefreshing = true
        try {
            // The product list is ordered by ResepPecahStock.urutkanProduk before caching, and
            // paging keeps that order.
            val allV = ResepPecahStock.urutkanProduk(barangRepo.getVBarangList())
            val db = DatabaseHelper.database
            // A stock lookup failure falls back to an empty list so products still load without
            // stock figures.
            val allStock = try {
                sumberStok.stockSemua()
            } catch (e: Exception) {
                emptyList()
            }
            // Supplier names are mapped by supplier kode, using the kode itself when the name is
            // null.
            supplierMap.value = try {
                db.supplierDao().selectAllList().associate { it.kode to (it.nama ?: it.kode) }
            } catch (e: Exception) {
                emptyMap()
            }
            semuaProduk = withContext(Dispatchers.Default, muatSnapshot {
                siapkan(
                    sumberStok, db, allStock, allV, allTipeProduk,
                    stockMap, varianStockMap, batchStockMap, unitStockMap, hargaCustomerMap
                )
            })
            // Set only after the whole load succeeds; any exception skips it and goes to the log
            // line below.
            sudahMuat = true
        } catch (e: Exception) {
            println("Error loading barang: ${e.message}")
        } finally {
            // The spinner is cleared whether or not the load succeeded.
            isRefreshing = false
        }
    }

    // menyaring semuaProduk sesuai kata kunci dan kategori, lalu mengambil halaman aktif
    val terapkanFilter: suspend () -> Unit = {
        try {
            // State values are copied into locals before the background filter so it works on one
            // consistent set of inputs.
            val offset = (currentPage - 1) * rowsPerPage
            val kataKunci = searchTerm
            val kategori = selectedCategory
            val produk = semuaProduk
            // Filtering runs on the Default dispatcher to keep large product lists off the main
            // thread.
            val hasil = withContext(Dispatchers.Default) {
                produk.filter { barang ->
                    if (tipeProdukFilter != null && barang.tipeProduk !in tipeProdukFilter) return@filter false
                    if (barang.tipeProduk in excludeTipeProduk) return@filter false
                    if (kategori != "Semua" && barang.tipeProduk != kategori) return@filter false
                    // The keyword is split on ';' into alternatives matched with OR. For example,
                    // "kopi;teh" keeps items whose nama, barcode or tipeProduk contains either
                    // word, ignoring case.
                    val terms = kataKunci.split(';').filter { it.isNotBlank() }
                    // An empty or all-blank keyword, such as ";;", yields no terms and keeps every
                    // item that passed the type checks.
                    if (terms.isEmpty()) return@filter true
                    terms.any { term ->
                        barang.nama.contains(term, ignoreCase = true) ||
                        barang.barcode.contains(term, ignoreCase = true) ||
                        barang.tipeProduk.contains(term, ignoreCase = true)
                    }
                }
            }
            totalCount = hasil.size
            // Ceiling division with a minimum of one page: 45 results give (44 / 20) + 1 = 3
            // pages, 40 give 2, and 0 give 1.
            totalPages = if (totalCount == 0) 1 else (totalCount - 1) / rowsPerPage + 1
            // Lowering currentPage changes a key of the loading effect, which runs this filter
            // again for the clamped page.
            if (currentPage > totalPages) {
                currentPage = totalPages
            }
            // An offset past the end, such as page 3 after the result shrinks to 30 items (offset
            // 40), gives an empty page until the clamped page is filtered.
            val paged = if (offset >= hasil.size) emptyList() else hasil.drop(offset).take(rowsPerPage)
            barangList = paged
            // The first row is highlighted only when a keyword is active, so pressing Enter right
            // after typing picks the top match.
            selectedIndex = if (searchTerm.isNotEmpty() && barangList.isNotEmpty()) 0 else -1
        } catch (e: Exception) {
            println("Error loading barang: ${e.message}")
        }
    }

    // Runs on entry and whenever the page, committed keyword or category changes; the full
    // snapshot is loaded only until one load has succeeded.
    LaunchedEffect(currentPage, searchTerm, selectedCategory) {
        if (!sudahMuat) muatSnapshot()
        terapkanFilter()
    }
    // This path always reloads the snapshot before filtering, so the cached products and stock
    // maps are rebuilt.
    LaunchedEffectIsyarat {
        muatSnapshot()
        terapkanFilter()
    }
    // Keeps the highlighted row in view whenever the index changes, whether the change came from
    // the field or from the list.
    LaunchedEffect(selectedIndex) { if (selectedIndex >= 0 && barangList.isNotEmpty()) listState.animateScrollToItem(selectedIndex) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .pointerInput(Unit) {
                // geser ke kiri cukup jauh untuk menutup layar
                var totalDrag = 0f
                // The drag total resets at the start of each gesture, and only a net leftward drag
                // beyond 100 px closes the screen. For example, -60 then -50 sums to -110 and
                // closes, while -60 then +20 does not.
                detectHorizontalDragGestures(
                    onDragStart = { totalDrag = 0f },
                    onDragEnd = {
                        if (totalDrag < -100f) {
                            onClose()
                        }
                    },
                    onHorizontalDrag = { _, dragAmount -> totalDrag += dragAmount }
                )
            }
            .padding(CommonUiDimens.spacingSm)
    ) {
        LocalHeaderSection(
            if (isMultiSelect) "Pilih Barang (Multi)" else "Cari Barang",
            "Pencarian Barang dan Stok",
            onClose
        )
        // Typing places the cursor at the end of the text; clearing the field commits the empty
        // keyword at once instead of waiting for the debounce.
        CustomInput(
            searchInput.text,
            { teks ->
                searchInput = TextFieldValue(teks, TextRange(teks.length))
                if (teks.isEmpty()) {
                    searchTerm = ""
                    currentPage = 1
                    selectedIndex = -1
                }
            },
            "Pencarian Barang",
            Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onPreviewKeyEvent { keyEvent ->
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        // Returning true consumes the key so the text field does not also handle
                        // it.
                        when (keyEvent.key) {
                            Key.DirectionDown -> {
                                if (barangList.isNotEmpty()) {
                                    // Down moves from -1 to 0 and stops at the last row of the
                                    // current page.
                                    selectedIndex = (selectedIndex + 1).coerceAtMost(barangList.size - 1)
                                    true
                                } else {
                                    false
                                }
                            }
                            Key.DirectionUp -> {
                                if (barangList.isNotEmpty()) {
                                    // Up from -1 or 0 settles on row 0, so the highlight never
                                    // becomes negative from this key.
                                    selectedIndex = (selectedIndex - 1).coerceAtLeast(0)
                                    true
                                } else {
                                    false
                                }
                            }
                            // Enter picks the highlighted row; without a valid highlight it
                            // selects the first row and moves focus into the list. It is consumed
                            // either way.
                            Key.Enter, Key.NumPadEnter -> {
                                if (selectedIndex >= 0 && selectedIndex < barangList.size) {
                                    onItemClick(barangList[selectedIndex])
                                } else if (barangList.isNotEmpty()) {
                                    // pindahkan fokus ke daftar dan pilih baris pertama
                                    selectedIndex = 0
                                    // Scrolling and the focus request run in a coroutine because
                                    // scrollToItem suspends.
                                    scope.launch {
                                        listState.scrollToItem(0)
                                        listFocusRequester.requestFocus()
                                    }
                                }
                                true
                            }
                            // Escape and Back both close the screen, the same as the header close
                            // action and the swipe.
                            Key.Escape, Key.Back -> {
                                onClose()
                                true
                            }
                            else -> false
                        }
                    } else {
                        false
                    }
                },
            placeholder = "Cari nama atau kode...",
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = {
                    if (searchInput.text != searchTerm) {
                        // The IME search action commits the text immediately, skipping the 300 ms
                        // debounce.
                        searchTerm = searchInput.text
                        currentPage = 1
                        selectedIndex = -1
                    } else if (!isMultiSelect && selectedIndex in barangList.indices) {
                        // If the text is already committed, the search action instead picks the
                        // highlighted row, but only in single-select mode.
                        onItemClick(barangList[selectedIndex])
                    }
                }
            ),
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            trailingIcon = {
                if (searchInput.text.isNotEmpty()) {
                    // Clearing resets the text, committed keyword, page and highlight together, so
                    // no stale filter remains.
                    IconButton(onClick = {
                        searchInput = TextFieldValue("")
                        searchTerm = ""
                        currentPage = 1
                        selectedIndex = -1
                    }) {
                        Icon(Icons.Default.Clear, contentDescription = "Hapus pencarian")
                    }
                }
            }
        )
        Spacer(Modifier.height(CommonUiDimens.spacingSm))
        // Chips appear only when at least one product type was added besides "Semua".
        if (allTipeProduk.size > 1) {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Chips receive the category and page state holders directly, not copies of their
                // values.
                categoryItems(allTipeProduk, selectedCategoryDelegate, currentPageDelegate)
            }
            Spacer(Modifier.height(CommonUiDimens.spacingSm))
        }
        // The summary counts selections across all pages, since selections are keyed by kode
        // rather than by row.
        if (isMultiSelect && selectedBarang.isNotEmpty()) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.primaryContainer.isianTegas()
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    selectionSummaryRow(selectedBarang, manualHarga)
                    // The total is a sum of Double quantities, so two picks of 2 and 3 show "(5.0
                    // item)".
                    Text(
                        "(${selectedBarang.values.sumOf { it.second }} item)",
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
        }
        // The count shows rows on the current page against all filtered matches, for example
        // "Menampilkan 20 dari 45 barang".
        if (!isRefreshing) {
            Text(
                "Menampilkan ${barangList.size} dari $totalCount barang",
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Box {
            // While a load is running, the spinner replaces the list and the pager.
            if (isRefreshing) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                Column(modifier = Modifier.fillMaxSize()) {
                    // An empty page shows this message in place of the list and pager, so the Prev
                    // and Next buttons are not shown then.
                    if (barangList.isEmpty()) {
                        Box(
                            modifier = Modifier.weight(1f).fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                Icon(
                                    Icons.Default.Search,
                                    contentDescription = null,
                                    modifier = Modifier.size(40.dp),
                                    tint = MaterialTheme.colorScheme.outline.teksRedup()
                                )
                                Text(
                                    "Tidak ada barang cocok",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontWeight = FontWeight.SemiBold,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                Text(
                                    "Coba nama atau kode lain",
                                    color = MaterialTheme.colorScheme.outline,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    } else {
                        // The list has its own key handler for when focus has moved here from the
                        // search field.
                        LazyColumn(
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(listFocusRequester)
                                .onPreviewKeyEvent { event ->
                                    if (event.type == KeyEventType.KeyDown) {
                                        when (event.key) {
                                            Key.DirectionDown -> {
                                                // Unlike the field handler, Down is ignored at the
                                                // last row, but the key is still consumed so focus
                                                // does not leave the list.
                                                if (selectedIndex < barangList.size - 1) {
                                                    selectedIndex++
                                                    scope.launch { listState.animateScrollToItem(selectedIndex) }
                                                }
                                                true
                                            }
                                            Key.DirectionUp -> {
                                                // Up is ignored at row 0 and when nothing is
                                                // highlighted.
                                                if (selectedIndex > 0) {
                                                    selectedIndex--
                                                    scope.launch { listState.animateScrollToItem(selectedIndex) }
                                                }
                                                true
                                            }
                                            Key.Enter, Key.NumPadEnter -> {
                                                // Enter is consumed even when no row is highlighted,
                                                // so nothing else reacts to it.
                                                if (selectedIndex in barangList.indices) {
                                                    onItemClick(barangList[selectedIndex])
                                                }
                                                true
                                            }
                                            else -> false
                                        }
                                    } else {
                                        false
                                    }
                                },
                            state = listState,
                            contentPadding = PaddingValues(bottom = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Selections are keyed by kode, so they survive paging and filtering.
                            // The counter and submit button include items on other pages.
                            barangItems(
                                barangListDelegate, selectedBarang, isMultiSelect, currentLokasi, selectedIndexDelegate,
                                unitStockMap, varianStockMap, stockMap, initialHarga, onItemClick, manualHarga,
                                showHargaInput, flexiblePrice, showHPP, showStokDiListPencarian, batchStockMap,
                                hargaCustomerMap, supplierMap, hargaLabel
                            )
                        }
                        // Changing currentPage from these buttons restarts the loading effect,
                        // which re-filters and slices the new page.
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = CommonUiDimens.spacingXs),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CustomOutlinedButton(
                                "Prev",
                                {
                                    // Prev and Next guard the bounds both in the click and through
                                    // enabled, keeping currentPage within 1..totalPages.
                                    if (currentPage > 1) {
                                        currentPage = currentPage - 1
                                    }
                                },
                                Modifier.width(100.dp),
                                enabled = currentPage > 1
                            )
                            Text(
                                "Page $currentPage of $totalPages",
                                color = MaterialTheme.colorScheme.outline,
                                style = MaterialTheme.typography.labelMedium
                            )
                            CustomOutlinedButton(
                                "Next",
                                {
                                    if (currentPage < totalPages) {
                                        currentPage = currentPage + 1
                                    }
                                },
                                Modifier.width(100.dp),
                                enabled = currentPage < totalPages
                            )
                        }
                    }
                    // The button label counts distinct selected products, not the summed
                    // quantities shown in the summary.
                    if (isMultiSelect && selectedBarang.isNotEmpty()) {
                        Spacer(Modifier.height(8.dp))
                        CustomButton(
                            "TAMBAH ${selectedBarang.size} BARANG KE $multiSelectSubmitLabel",
                            {
                                submitSelection(
                                    showHargaInput, onMultiSelectWithHarga, selectedBarang, onMultiSelect, manualHarga, onClose
                                )
                            },
                            Modifier.fillMaxWidth().height(48.dp),
                            contentDescription = "Tambah ${selectedBarang.size} barang yang dipilih ke keranjang"
                        )
                    }
                }
            }
        }
    }
}

/**
 * Adds one chip per type and hands each the shared category and page state holders together with
 * its index.
 */
private fun LazyListScope.categoryItems(
    allTipeProduk: List<String>,
    selectedCategory: MutableState<String>,
    currentPage: MutableIntState
) {
    itemsIndexed(allTipeProduk) { index, _ ->
        with(CategoryFilterItem(allTipeProduk, selectedCategory, currentPage)) { invoke(index) }
    }
}

/**
 * Shows the number of selected products and a button that clears selections and manual prices
 * together.
 */
@Composable
private fun selectionSummaryRow(
    selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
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
        TextButton(onClick = {
            selectedItems.clear()
            selectedPrices.clear()
        }) {
            clearSelectionLabel()
        }
    }
}

/**
 * Emits one entry per product on the current page. Below each row it optionally lists variant
 * stock as "varian: qty" and batch stock as "batch (expired): qty", taken from the maps by kode.
 */
private fun LazyListScope.barangItems(
    barangList: MutableState<List<v_BarangModel>>,
    selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
    multiSelectEnabled: Boolean,
    currentLokasi: String,
    selectedIndex: MutableIntState,
    unitStockMap: MutableState<Map<String, Pair<Int, Double>>>,
    varianStockMap: MutableState<Map<String, List<Pair<String, Double>>>>,
    stockMap: MutableState<Map<String, List<StockPerLokasi>>>,
    initialHarga: (v_BarangModel) -> Double,
    onItemClick: (v_BarangModel) -> Unit,
    selectedPrices: SnapshotStateMap<String, Double>,
    showHargaInput: Boolean,
    flexiblePrice: Boolean,
    showHPP: Boolean,
    tampilkanStokPencarian: Boolean,
    batchStockMap: MutableState<Map<String, List<Triple<String, String, Double>>>>,
    hargaCustomerMap: MutableState<Map<String, List<Pair<String, Double>>>>,
    supplierMap: MutableState<Map<String, String>>,
    hargaLabel: String
) {
    // Reads barangList.value inside the LazyColumn content, so a new page replaces the rows.
    itemsIndexed(barangList.value) { index, barang ->
        val kode = barang.kode
        Column {
            CariBarangItemContent(
                index, barang, selectedItems, multiSelectEnabled, currentLokasi, selectedIndex,
                unitStockMap, varianStockMap, stockMap, initialHarga, onItemClick, selectedPrices,
                showHargaInput, flexiblePrice, showHPP, tampilkanStokPencarian, batchStockMap,
                hargaCustomerMap, supplierMap, hargaLabel
            )
            if (tampilkanStokPencarian) {
                // A product with no entry in the map yields an empty list through orEmpty and adds
                // no lines.
                varianStockMap.value[kode].orEmpty().forEach { (varian, qty) ->
                    Text("$varian: $qty", style = MaterialTheme.typography.bodySmall)
                }
                batchStockMap.value[kode].orEmpty().forEach { (batch, expired, qty) ->
                    Text("$batch ($expired): $qty", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * Hands the selection to whichever multi-select callback applies, then clears the selection and
 * manual prices and closes the screen.
 */
private fun submitSelection(
    showHargaInput: Boolean,
    onMultiSelectWithHarga: ((Map<String, Triple<v_BarangModel, Double, Double>>) -> Unit)?,
    selectedItems: SnapshotStateMap<String, Pair<v_BarangModel, Double>>,
    onMultiSelect: ((Map<String, Pair<v_BarangModel, Double>>) -> Unit)?,
    selectedPrices: SnapshotStateMap<String, Double>,
    onClose: () -> Unit
) {
    // The priced callback is used only when price input is shown and that callback exists;
    // otherwise the plain callback is used.
    if (showHargaInput && onMultiSelectWithHarga != null) {
        val result = selectedItems.mapValues { (key, barang) ->
            val harga = selectedPrices[key] ?: barang.first.harga ?: 0.0
            Triple(barang.first, barang.second, harga)
        }
        onMultiSelectWithHarga(result)
    } else {
        // toMap passes a copy, so the clear below does not empty the map the caller received; if
        // onMultiSelect is null, nothing is delivered but the selection is still cleared.
        onMultiSelect?.invoke(selectedItems.toMap())
    }
    // Clearing happens on both paths, so reopening the screen starts with no selection.
    selectedItems.clear()
    selectedPrices.clear()
    onClose()
}
