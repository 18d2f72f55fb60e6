/*
 * Draws an animated pie chart. A progress value goes from 0 to 1 and scales the sweep angle of
 * every slice, so all slices grow together until they fill the circle. Slices are drawn in list
 * order, and each one starts where the previous one ended.
 */
package com.zaldenia.flashcards.chart.lib

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.zaldenia.flashcards.chart.lib.renderer.SimpleSliceDrawer
import com.zaldenia.flashcards.chart.lib.renderer.SliceDrawer

@Composable
fun PieChart(
    pieChartData: PieChartData,
    modifier: Modifier = Modifier,
    spec: AnimationSpec<Float> = simpleChartAnimation(),
    drawer: SliceDrawer = SimpleSliceDrawer()
) {
    // The animation is keyed on the slice list, so a new list resets the progress to 0 and plays
    // the animation again.
    val animationSliceProgress = remember(pieChartData.slices) { Animatable(0F) }
    LaunchedEffect(key1 = pieChartData.slices) {
        animationSliceProgress.animateTo(1F, spec)
    }
    DrawChart(pieChartData, modifier.fillMaxSize(), animationSliceProgress.value, drawer)
}

@Composable
private fun DrawChart(data: PieChartData, modifier: Modifier, progress: Float, drawer: SliceDrawer) =
    Canvas(modifier = modifier) {
        var startAngle = 0f
        data.slices.forEach {
            // With the preview slices (total 90), the 25 slice sweeps 100 degrees at full progress
            // and 50 degrees at half progress.
            val angle = PieChartUtils.calculateAngle(it.value, data.totalSize, progress)
            drawer.drawSlice(this@Canvas, drawContext.canvas, size, startAngle, angle, it)
            startAngle += angle
        }
    }

@Preview
@Composable
fun PieChartPreview() {
    val dataSlices = listOf(
        PieChartData.Slice(25F, Color.Red),
        PieChartData.Slice(42F, Color.Blue),
        PieChartData.Slice(23F, Color.Green),
    )
    PieChart(pieChartData = PieChartData(dataSlices))
}
