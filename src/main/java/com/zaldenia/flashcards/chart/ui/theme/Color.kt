/*
 * Fixed ARGB colors: the purple and teal values and BgColor feed the light palette, and BgColor
 * also tints the status bar.
 */
package com.zaldenia.flashcards.chart.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

// Background
val BgColor = Color(0xFFE2ECF4)

val Ch1Color = Color(0xFF49789F)

val Ch2Color = Color(0xFF4C4AA0)

val Ch3Color = Color(0xFF499F7D)

val ChColor = Color(0xFFA6804C)
