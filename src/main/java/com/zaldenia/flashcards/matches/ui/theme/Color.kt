/*
 * Fixed, fully opaque ARGB color constants for Compose UI code.
 */
package com.zaldenia.flashcards.matches.ui.theme

import androidx.compose.ui.graphics.Color

val Purple40 = Color(0xFF6650A4)
val PurpleGrey40 = Color(0xFF625B71)
val Pink40 = Color(0xFF7D5260)

val BorderRed = Color(0xFFBE5B54)
