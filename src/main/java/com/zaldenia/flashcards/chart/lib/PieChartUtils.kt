/*
 * Converts a slice value into degrees of sweep, scaled by the animation progress.
 */
package com.zaldenia.flashcards.chart.lib

object PieChartUtils {
    fun calculateAngle(sliceLength: Float, totalLength: Float, progress: Float) =
        sliceLength * progress * 360f / totalLength
}
