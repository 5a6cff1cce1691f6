package snr.keikopos.theme

import androidx.compose.ui.graphics.Color

// Hijau lembut yang tetap terbaca, untuk tanda stok tersedia
val SuccessSoft = Color(0xFF4CAF50)

// Garis tegas
fun garisTegas(color: Color): Color = color.copy(alpha = 0.8f)

// Isian lembut
fun isianLembut(color: Color): Color = color.copy(alpha = 0.12f)

// Isian tegas
fun Color.isianTegas(): Color = copy(alpha = 0.9f)

// Teks redup
fun Color.teksRedup(): Color = copy(alpha = 0.6f)
