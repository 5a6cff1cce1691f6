package snr.keikopos.feature.shared

import snr.keikopos.models.v_BarangModel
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
    // A blank keyword skips matching, so only the type and category filters apply.
    val hasilPencarian = if (kataKunci.isBlank()) produk else produk.filter { item ->
        // kata kunci dicocokkan ke kode dan nama produk
        cocokKata(arrayOf(item.kode, item.nama), kataKunci)
    }
    // A null type filter keeps every type, but an empty list keeps nothing. Exclusions override
    // inclusions, and any category other than "Semua" must equal tipeProduk exactly.
    return hasilPencarian
        .filter { tipeProdukFilter == null || it.tipeProduk in tipeProdukFilter }
        .filter { it.tipeProduk !in excludeTipeProduk }
        .filter { kategori == "Semua" || it.tipeProduk == kategori }
}
