/*
 * Draws decorations over a row's content: a colored stripe on the left edge, cut to the row's
 * rounded shape, and an optional outline when the row is highlighted.
 */
package snr.keikopos.feature.shared

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp
import snr.keikopos.global.CommonUiDimens

internal class HighlightRowDrawer(
    private val rowHighlighted: Boolean,
    private val highlightColor: Color,
    private val edgeColor: Color
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            // Content is drawn first, so the stripe and outline paint on top of it.
            drawContent()
            // The same radius shapes the clip and, less the inset, the outline, so both follow one
            // corner curve.
            val radiusPx = CommonUiDimens.cornerSm.toPx()
            val cardPath = Path().apply {
                addRoundRect(
                    RoundRect(
                        rect = Rect(0f, 0f, size.width, size.height),
                        cornerRadius = CornerRadius(radiusPx, radiusPx)
                    )
                )
            }
            // Left edge stripe, clipped to the rounded card shape
            clipPath(cardPath, clipOp = ClipOp.Intersect) {
                // The stripe is 4dp wide and full height, and the clip rounds its top-left and
                // bottom-left corners to match the card.
                drawRect(
                    color = edgeColor,
                    topLeft = Offset(0f, 0f),
                    size = Size(4.dp.toPx(), size.height)
                )
            }
            if (rowHighlighted) {
                // A stroke is centered on its path, so a 1.5dp stroke spreads 0.75dp outward;
                // insetting by 1dp keeps it inside the bounds.
                val strokeInset = 1.dp.toPx()
                // The corner radius shrinks by the inset so the outline stays parallel to the card
                // edge; a radius smaller than 1dp, such as 0.5dp, is clamped to 0 rather than
                // going negative.
                drawRoundRect(
                    color = highlightColor,
                    topLeft = Offset(strokeInset, strokeInset),
                    size = Size(
                        width = size.width - strokeInset * 2,
                        height = size.height - strokeInset * 2
                    ),
                    cornerRadius = CornerRadius((radiusPx - strokeInset).coerceAtLeast(0f)),
                    style = Stroke(width = 1.5.dp.toPx())
                )
            }
        }
    }
}
