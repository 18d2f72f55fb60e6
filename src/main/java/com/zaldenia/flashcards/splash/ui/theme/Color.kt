/*
 * Fixed ARGB color constants. CardTheme picks the Title and GreenLink light/dark pairs for its
 * palettes.
 */
package com.zaldenia.flashcards.splash.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Purple.
 */
val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)

/**
 * Teal.
 */
val Teal700 = Color(0xFF018786)


/**
 * Near-black title color for light mode; the secondary color of the light palette.
 */
val TitleColorLight = Color(0xFF090909)
val TitleColorDark = Color(0xFFDCDCDC)

/**
 * Green.
 */
val GreenButton = Color(0xFF006F64)
val GreenLink = Color(0xFF006159)
val GreenLinkDark = Color(0xFF429A8F)
