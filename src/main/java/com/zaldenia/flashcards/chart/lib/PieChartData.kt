/*
 * Holds the pie chart slices. totalSize adds up their values each time it is read, and that sum is
 * the denominator for slice angles.
 */
package com.zaldenia.flashcards.chart.lib

import androidx.compose.ui.graphics.Color

data class PieChartData(
    val slices: List<Slice>
) {
    internal val totalSize: Float get() = slices.fold(0f) { total, slice ->
        total + slice.value
    }

    data class Slice(
        val value: Float,
        val color: Color
    )
}
