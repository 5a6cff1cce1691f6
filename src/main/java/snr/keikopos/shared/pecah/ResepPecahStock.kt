/*
 * Orders products for search. Names that are equal ignoring case fall back to kode, so "apel" with
 * B2 and "Apel" with B1 come out B1 first.
 */
package snr.keikopos.shared.pecah

import snr.keikopos.models.v_BarangModel

object ResepPecahStock {
    // Urutan produk untuk halaman pencarian: menurut nama (tanpa membedakan huruf besar), lalu kode
    fun urutkanProduk(list: List<v_BarangModel>): List<v_BarangModel> =
        list.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER, v_BarangModel::nama).thenBy { it.kode })
}
