/*
 * Shared PPOB pieces: filter chips that show a group name with its product count, and the content
 * of one pricelist row with name, code, brand and formatted price. The chips only report taps; the
 * caller keeps the selection state.
 */
package snr.keikopos.feature.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CommonFilterChip
import snr.keikopos.global.formatThousandSeparator
import snr.keikopos.models.MoPulPricelistModel
import snr.keikopos.shared.ppob.GrupPpob

// Chip kategori PPOB beserta jumlah produknya
@Composable
fun ChipKategoriPpob(label: String, terpilih: Boolean, onClick: () -> Unit, jumlahProduk: Int) {
    // The count is appended to the label; for example, Pulsa with 12 products reads "Pulsa (12)".
    CommonFilterChip(label = "$label ($jumlahProduk)", isActive = terpilih, onClick = onClick)
}

// Deretan chip merek; tidak digambar kalau daftarnya kosong
@Composable
fun KotakMerekPpob(daftar: List<GrupPpob>, terpilih: String, onPilih: (String) -> Unit) {
    // An empty list returns before the LazyRow, so nothing at all is emitted for it.
    if (daftar.isEmpty()) return
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A chip shows as selected when its name matches ignoring case. A tap passes the group's
        // own name, and the caller decides whether tapping it again clears the choice.
        items(daftar) { grup ->
            CommonFilterChip(
                label = "${grup.nama} (${grup.jumlah})",
                isActive = terpilih.equals(grup.nama, ignoreCase = true),
                onClick = { onPilih(grup.nama) },
            )
        }
    }
}

// Satu baris daftar harga pulsa/PPOB
@Composable
fun CariMopulPriceItemContent(item: MoPulPricelistModel) {
    Row(
        Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name column the leftover width, so the price stays at the right
        // edge.
        Column(Modifier.weight(1f)) {
            Text(item.namaProduk, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
            Text(
                "${item.kode} • ${item.merek}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.outline
            )
        }
        // The price is rounded to whole units before formatting, so 5999.6 shows as "Rp 6.000".
        Text(
            "Rp " + formatThousandSeparator(item.harga),
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.primary
        )
    }
}
