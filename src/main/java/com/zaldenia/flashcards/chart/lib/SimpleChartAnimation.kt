/*
 * The default pie chart animation is a 500 ms tween with TweenSpec's default easing.
 */
package com.zaldenia.flashcards.chart.lib

import androidx.compose.animation.core.TweenSpec

fun simpleChartAnimation(): TweenSpec<Float> = TweenSpec(durationMillis = 500)
