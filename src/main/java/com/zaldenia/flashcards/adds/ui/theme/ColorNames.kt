package com.zaldenia.flashcards.adds.ui.theme

// The lower-case names under which the screens import these colours
val colorRed = ColorRed
val colorLightGreen = ColorLightGreen
val colorLightBack = ColorLightBack
val colorDarkGreen = ColorDarkGreen
val progressGreen = ProgressGreen
