/*
 * Fixed app colors; Theme.kt builds its palette from Teal200, Purple700 and ColorBg and tints one
 * status bar with ColorLightGreen.
 */
package com.zaldenia.flashcards.adds.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val ColorRed = Color(0xFFB12E25)
val ColorBg = Color(0xFFC0EBB5)

val ColorLightGreen = Color(0xFFE8F5E4)
val ColorLightBack = Color(0xFFFFF4ED)

val ColorDarkGreen = Color(0xFF006F64)
val ProgressGreen = Color(0xFF3F8352)
