/*
 * Shows a searchable pulsa/PPOB price list and hands the chosen item to the caller. The list is
 * read from the local prepaid repository and first passed through the sell filter built from two
 * shop settings. That result, held in semuaJual, feeds every derived value: category chips, a
 * brand box and the final list, narrowed by category, brand or search text. Keyboard handling on
 * the search field moves selectedIndex through the final list, scrolls to it, picks with Enter and
 * closes with Escape. Data loads once on entry and again on each LaunchedEffectIsyarat signal.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import snr.keikopos.LocalRepositorySwitcher
import snr.keikopos.db.DatabaseHelper
import snr.keikopos.global.CustomInput
import snr.keikopos.global.LaunchedEffectIsyarat
import snr.keikopos.global.LocalHeaderSection
import snr.keikopos.models.MoPulPricelistModel
import snr.keikopos.shared.ppob.KatalogPpob
import snr.keikopos.shared.ppob.SaringanJualPpob

/**
 * onItemClick receives the chosen model, from Enter or from a row tap; onClose runs on Escape and
 * from the header.
 */
@Composable
fun CariMopulPrice(
    onClose: () -> Unit = {},
    onItemClick: (MoPulPricelistModel) -> Unit
) {
    val repositorySwitcher = LocalRepositorySwitcher.current
    val mopulRepo = repositorySwitcher.localMopulPrepaidRepository

    val focusRequester = remember { FocusRequester() }
    val searchInput = remember { mutableStateOf(TextFieldValue("")) }
    // Items left after the sell filter; every derived list below is computed from this one.
    val semuaJual = remember { mutableStateOf<List<MoPulPricelistModel>>(emptyList()) }
    // Catalog size before the sell filter; together with saringanAktif it decides the empty-list
    // message and the footer count.
    val jumlahKatalog = remember { mutableIntStateOf(0) }
    val saringanAktif = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }
    val kategoriTerpilih = remember { mutableStateOf("") }
    val merekTerpilih = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    // A value of -1 means nothing is selected, so Enter does nothing.
    val selectedIndex = remember { mutableIntStateOf(-1) }
    val scope = rememberCoroutineScope()

    val grupKategori = remember(semuaJual.value) { KatalogPpob.kategori(semuaJual.value) }
    val dasarKategori = remember(semuaJual.value, kategoriTerpilih.value) {
        KatalogPpob.saring(semuaJual.value, kategoriTerpilih.value)
    }
    // Brands come from the category-narrowed list, so the brand box only offers brands inside the
    // chosen category.
    val grupMerek = remember(dasarKategori) { KatalogPpob.merek(dasarKategori) }

    // Evaluated on every recomposition; when true, the chips and brand box are hidden and the
    // category and brand choices are ignored.
    val cari = KatalogPpob.pencarianAktif(searchInput.value.text)

    val mopulList = remember(
        semuaJual.value,
        kategoriTerpilih.value,
        merekTerpilih.value,
        searchInput.value.text
    ) {
        // Searching runs over all sellable items, so a chosen chip cannot hide a match.
        val dasar = if (cari) {
            semuaJual.value
        } else {
            KatalogPpob.saring(semuaJual.value, kategoriTerpilih.value, merekTerpilih.value)
        }
        dasar.filter { KatalogPpob.cocokCari(it, searchInput.value.text) }
    }

    // Each new list moves the selection back to the top row, or to -1 when empty. For example,
    // typing until 3 items match selects index 0.
    LaunchedEffect(mopulList) {
        selectedIndex.intValue = if (mopulList.isNotEmpty()) 0 else -1
    }

    // Returns at once because the work runs in a launched coroutine; isRefreshing shows the
    // spinner until the new list is stored.
    fun muatData() {
        scope.launch {
            isRefreshing.value = true
            val dao = DatabaseHelper.database.settingTokoDao()
            // A setting that is missing in the DAO is passed as null.
            val saringan = SaringanJualPpob.baca(
                dao.selectByKode("ppob.saringKategori")?.nilai,
                dao.selectByKode("ppob.saringZona")?.nilai,
            )
            val katalog = mopulRepo.getPricelist()
            val bolehJual = SaringanJualPpob.saring(katalog, saringan)
            jumlahKatalog.intValue = katalog.size
            saringanAktif.value = !saringan.kosong
            semuaJual.value = bolehJual
            // A category chosen before the reload is cleared if no group in the new list has that
            // name (case-insensitive); otherwise the screen would keep a filter that matches
            // nothing.
            if (kategoriTerpilih.value.isNotEmpty() &&
                KatalogPpob.kategori(bolehJual).none {
                    it.nama.equals(kategoriTerpilih.value, ignoreCase = true)
                }
            ) {
                kategoriTerpilih.value = ""
            }
            // Checked against brands from the whole new list, not only those in the chosen
            // category.
            if (merekTerpilih.value.isNotEmpty() &&
                KatalogPpob.merek(bolehJual).none {
                    it.nama.equals(merekTerpilih.value, ignoreCase = true)
                }
            ) {
                merekTerpilih.value = ""
            }
            isRefreshing.value = false
        }
    }

    // muatData does not block here, so loading and the focus request run side by side.
    LaunchedEffect(Unit) {
        muatData()
        delay(100)
        // wait for the next frame so the input is attached before requesting focus
        withFrameNanos { }
        focusRequester.requestFocus()
    }
    // Reloads whenever LaunchedEffectIsyarat fires, keeping the chosen category and brand when
    // they still exist.
    LaunchedEffectIsyarat {
        muatData()
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        LocalHeaderSection("Data Pulsa/PPOB", "Cari harga Pulsa/PPOB", onClose)

        Spacer(modifier = Modifier.height(8.dp))

        CustomInput(
            value = searchInput.value.text,
            onValueChange = { searchInput.value = TextFieldValue(it) },
            label = "",
            placeholder = "Ketik kode, merek, nama produk, nominal, atau kategori...",
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onPreviewKeyEvent {
                    // Only KeyDown is handled; KeyUp and other event types return false and pass
                    // through.
                    if (it.type == KeyEventType.KeyDown) {
                        when (it.key) {
                            Key.DirectionDown -> {
                                // Stops at the last row. With 5 items, index 4 stays at 4.
                                if (selectedIndex.intValue < mopulList.size - 1) {
                                    selectedIndex.intValue++
                                    scope.launch {
                                        listState.animateScrollToItem(selectedIndex.intValue)
                                    }
                                }
                                // Returning true consumes the arrow key, so the text field does
                                // not also move its cursor.
                                true
                            }

                            Key.DirectionUp -> {
                                if (selectedIndex.intValue > 0) {
                                    selectedIndex.intValue--
                                    scope.launch { listState.animateScrollToItem(selectedIndex.intValue) }
                                }
                                true
                            }

                            Key.Enter, Key.NumPadEnter -> {
                                // This check covers the -1 "no selection" state and an empty list.
                                if (selectedIndex.intValue in mopulList.indices) {
                                    onItemClick(mopulList[selectedIndex.intValue])
                                }
                                true
                            }

                            Key.Escape -> {
                                onClose()
                                true
                            }

                            else -> false
                        }
                    } else false
                }
        )

        // Category and brand filters appear only when not searching and there are items to group.
        if (!cari && semuaJual.value.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                item {
                    // The "semua" chip clears the category and the brand together, since a brand
                    // may not exist outside the old category.
                    ChipKategoriPpob(
                        label = "semua",
                        terpilih = kategoriTerpilih.value.isEmpty(),
                        onClick = {
                            kategoriTerpilih.value = ""
                            merekTerpilih.value = ""
                        },
                        jumlahProduk = semuaJual.value.size,
                    )
                }
                items(
                    grupKategori,
                    key = { it.nama.lowercase(Locale.ROOT) },
                ) { grup ->
                    KategoriPpobItem(grupKategori, kategoriTerpilih, merekTerpilih)(this, grupKategori.indexOf(grup))
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            KotakMerekPpob(
                daftar = grupMerek,
                terpilih = merekTerpilih.value,
                onPilih = { nama ->
                    merekTerpilih.value = if (merekTerpilih.value.equals(
                            nama,
                            ignoreCase = true,
                        )
                    ) "" else nama
                },
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        Box(modifier = Modifier.weight(1f)) {
            when {
                // While loading, the spinner replaces the list even if old results exist.
                isRefreshing.value -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                mopulList.isEmpty() -> Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = if (saringanAktif.value && jumlahKatalog.intValue > 0 && semuaJual.value.isEmpty())
                        "Tidak ada produk yang lolos Saringan jual PPOB (Pengaturan → PPOB)."
                    else
                        "Tidak ada data",
                    style = MaterialTheme.typography.bodySmall
                )

                else -> LazyColumn(state = listState) {
                    // Rows are keyed by kode, and Compose requires these keys to be unique within
                    // the list.
                    itemsIndexed(mopulList, key = { _, item -> item.kode }) { index, item ->
                        MopulPricelistRow(
                            items = mopulList,
                            onItemClick = onItemClick,
                            mopulList = mopulList,
                            selectedIndex = selectedIndex
                        )(this, index)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Shown only when the filter removed something, for example "80 dari 120".
        if (saringanAktif.value && jumlahKatalog.intValue > semuaJual.value.size) {
            Text(
                text = "Saringan jual PPOB aktif: ${semuaJual.value.size} dari ${jumlahKatalog.intValue} produk katalog (Pengaturan → PPOB).",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // During a search, shows how many of the sellable items matched.
        if (cari) {
            Text(
                text = "Menampilkan ${mopulList.size} dari ${semuaJual.value.size} produk yang boleh dijual.",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        Text(
            text = "Gunakan Panah Atas/Bawah untuk navigasi, Enter untuk memilih, Esc untuk batal",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
