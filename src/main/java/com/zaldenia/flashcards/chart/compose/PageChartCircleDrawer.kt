/*
 * Draws an outlined circle, 6dp wide and in the theme color, that fits the shorter side of the
 * draw area and sits at its center.
 */
package com.zaldenia.flashcards.chart.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.chart.ui.theme.ChColor as chColor

internal object PageChartCircleDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) = drawScope.run {
        drawCircle(
            color = chColor,
            radius = size.minDimension / 2,
            center = Offset(size.width / 2, size.height / 2),
            style = Stroke(width = 6.dp.toPx())
        )
    }
}
