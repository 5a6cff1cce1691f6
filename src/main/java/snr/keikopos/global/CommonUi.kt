/*
 * Common Compose building blocks shared by the screens: spacing sizes, a keyboard-availability
 * flag, whole-number formatting with dot separators, and thin wrappers over the Material 3 text
 * field, buttons, header, filter chip and card. The wrappers fix a few choices once, such as
 * single-line input, optional accessibility descriptions and the card's clickable shape. Screens
 * then pass only what differs.
 */
package snr.keikopos.global

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

// Ukuran bersama untuk sudut dan jarak
object CommonUiDimens {
    /**
     * cornerSm sets CommonSurfaceCard's rounded shape, so changing it changes both the drawn
     * corners and the click clip.
     */
    val cornerSm = 8.dp
    val spacingSm = 8.dp
    val spacingXs = 4.dp
}

/**
 * Callers that branch on this never take a no-keyboard path here.
 */
object AppViewportState {
    // Di desktop keyboard fisik selalu ada
    fun isHardwareKeyboardAvailable(): Boolean = true
}

// Dibulatkan ke angka bulat, ribuan dipisah titik: 12500.0 -> "12.500"
fun formatThousandSeparator(nilai: Double): String =
    String.format(Locale.ROOT, "%,d", Math.round(nilai)).replace(',', '.')

// Kolom isian satu baris; label hanya tampil kalau tidak kosong
@Composable
fun CustomInput(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // Blank labels and empty placeholders become null slots, so the field reserves no space for
    // them. The label check uses isNotBlank and the placeholder check uses isNotEmpty, so a
    // placeholder of only spaces still renders while a label of only spaces does not.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = if (label.isNotBlank()) ({ Text(label) }) else null,
        placeholder = if (placeholder.isNotEmpty()) ({ Text(placeholder) }) else null,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
    )
}

@Composable
fun CustomButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // A description is added through semantics only when one is given; otherwise accessibility
    // tools read the visible text.
    Button(
        onClick = onClick,
        modifier = if (contentDescription != null) {
            modifier.semantics { this.contentDescription = contentDescription }
        } else modifier,
    ) {
        Text(text)
    }
}

@Composable
fun CustomOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // enabled is passed straight through, and a disabled button ignores taps.
    OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(text)
    }
}

// Judul layar dengan tombol tutup di kanan
@Composable
fun LocalHeaderSection(title: String, subtitle: String, onClose: () -> Unit) {
    // The title column takes all the width left after the close button, so a long title wraps
    // instead of pushing the button off.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, style = MaterialTheme.typography.bodySmall)
        }
        IconButton(onClick = onClose) {
            // The close icon carries the description "Tutup", so accessibility tools and UI tests
            // can find it.
            Icon(Icons.Default.Close, contentDescription = "Tutup")
        }
    }
}

@Composable
fun CommonFilterChip(
    label: String,
    isActive: Boolean,
    onClick: () -> Unit,
    fontSize: TextUnit = 12.sp,
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    // FilterChip draws its selected style from isActive, and the leading icon slot stays empty
    // when null.
    FilterChip(
        selected = isActive,
        onClick = onClick,
        label = { Text(label, fontSize = fontSize) },
        leadingIcon = leadingIcon,
    )
}

// Kartu bersudut kecil; bisa diklik kalau onClick diisi
@Composable
fun CommonSurfaceCard(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surface,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // One shape serves both the clip and the surface, so the click ripple is cut to the same
    // rounded corners that are drawn.
    val shape = RoundedCornerShape(CommonUiDimens.cornerSm)
    // Without onClick the modifier is left untouched, so the card takes no clicks and gets no
    // click semantics.
    Surface(
        modifier = if (onClick != null) modifier.clip(shape).clickable(onClick = onClick) else modifier,
        shape = shape,
        color = color,
        content = content,
    )
}
