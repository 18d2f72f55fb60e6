/*
 * Fixed opaque ARGB color constants; Theme.kt builds its light palette and status bar tint from
 * some of them.
 */
package com.zaldenia.flashcards.moderation.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF325877)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val ColorToolbar = Color(0xFFB6CDE0)
val ColorBackground = Color(0xFFE2ECF4)
val colorBackgroundDelete = Color(0xFFEED2D2)

val statusRed = Color(0xFF914742)
val statusBlue = Color(0xFF387697)
val statusGreen = Color(0xFF4B7A50)
