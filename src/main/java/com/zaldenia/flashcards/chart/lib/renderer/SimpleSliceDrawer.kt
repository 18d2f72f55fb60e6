package com.zaldenia.flashcards.chart.lib.renderer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.zaldenia.flashcards.chart.lib.PieChartData

/**
 * Draws each slice as an arc of a ring [sliceThickness] px wide, which fits inside the chart area.
 */
class SimpleSliceDrawer(private val sliceThickness: Float = 46f) : SliceDrawer {

    override fun drawSlice(
        drawScope: DrawScope,
        canvas: Canvas,
        area: Size,
        startAngle: Float,
        sweepAngle: Float,
        slice: PieChartData.Slice
    ) {
        // The stroke is centred on the arc, so the arc is inset by half its width.
        val side = area.minDimension - sliceThickness
        drawScope.drawArc(
            color = slice.color,
            startAngle = startAngle,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = Offset((area.width - side) / 2, (area.height - side) / 2),
            size = Size(side, side),
            style = Stroke(width = sliceThickness)
        )
    }
}
