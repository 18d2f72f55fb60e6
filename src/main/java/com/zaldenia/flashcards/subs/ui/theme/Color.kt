/*
 * Fixed ARGB colour constants for the theme and screens; in each hex literal the first byte is
 * alpha, so some colours are translucent.
 */
package com.zaldenia.flashcards.subs.ui.theme

import androidx.compose.ui.graphics.Color

val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val BlueBgColor = Color(0xFFC6D9E8)
val BlueBottomColor = Color(0xFFE2ECF5)
val GrayBorder = Color(0xD1999999)
val SubBlack = Color(0xFF0F0F0F)
val TextColorAlp52 = Color(0x85000000)
val TextColorAlp28 = Color(0x47000000)
val LabelBlue = Color(0xFF1584DB)
val TextColorAlp100 = Color(0xFF000000)
