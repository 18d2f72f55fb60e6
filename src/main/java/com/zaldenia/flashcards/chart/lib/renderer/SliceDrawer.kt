package com.zaldenia.flashcards.chart.lib.renderer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.zaldenia.flashcards.chart.lib.PieChartData

/**
 * SliceDrawer - Interface for drawing a slice on a pie chart.
 *
 * This interface defines the contract for how chart slices are drawn.
 */
interface SliceDrawer {
    /**
     * Draws a single slice on the canvas.
     *
     * @param drawScope The DrawScope for Compose drawing
     * @param canvas The Canvas to draw on
     * @param area The size of the chart area
     * @param startAngle The starting angle of the slice (in degrees)
     * @param sweepAngle The sweep angle of the slice (in degrees)
     * @param slice The slice data to draw
     */
    fun drawSlice(
        drawScope: DrawScope,
        canvas: Canvas,
        area: Size,
        startAngle: Float,
        sweepAngle: Float,
        slice: PieChartData.Slice
    )
}
