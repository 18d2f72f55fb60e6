/*
 * Draws a circular outline in the theme color with a 6 dp stroke. The circle is centered in the
 * draw area, and its radius is half of the area's shorter side.
 */
package com.zaldenia.flashcards.matches

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.chart.ui.theme.ChColor as chColor

object FinishLayoutCircle : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        // For a 200 by 120 px area, the radius is 60 px, so the circle fits the height.
        val radius = drawScope.size.minDimension / 2

        drawScope.drawCircle(
            color = chColor,
            radius = radius,
            center = Offset(drawScope.size.width / 2, drawScope.size.height / 2),
            style = Stroke(width = with(drawScope) { 6.dp.toPx() })
        )
    }
}
