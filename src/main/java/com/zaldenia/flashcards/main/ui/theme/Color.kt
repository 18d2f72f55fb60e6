/*
 * Shared colour constants for the Compose UI, written as ARGB literals that all carry full alpha.
 * RedDelete and SilverDisable drive the delete label's active and countdown states. LightGreen is
 * the light palette's background.
 */
package com.zaldenia.flashcards.main.ui.theme

import androidx.compose.ui.graphics.Color

 /**
  * Purple700 and Teal200 feed both palettes in Theme.kt, while Purple200 is only the dark
  * palette's primary.
  */
 val Purple200 = Color(0xFFBB86FC)        // Фиолетовый 200
 val Purple500 = Color(0xFF6200EE)        // Фиолетовый 500
 val Purple700 = Color(0xFF3700B3)        // Фиолетовый 700
 val Teal200 = Color(0xFF03DAC5)          // Бирюзовый 200
 val LightGreen = Color(0xFFBED0D0)
 val Tab2Color = Color(0xFFDAC8D8)
 val PinkLight = Color(0xFFEEE3EB)
 val Tab3Color = Color(0xFFBADAEC)
 val Tab4Color = Color(0xFFB7DEC2)
 val CardColor = Color(0xFFDCE6E7)
 val CardBackColor = Color(0xFFFFF3E9)
 val Green = Color(0xFF0D8176)
 val Red = Color(0xFFCE382D)
 val Silver = Color(0xFF575757)
 val Pink = Color(0xFF8E4184)
 val GreenLight = Color(0xFFDCEEE1)
 val BloggersCardColor = Color(0xFFDBF2FF)
 val RedDelete = Color(0xFFD06262)        // Красный (удаление)
 val GreenSwi = Color(0xFF519263)
 val SilverLight = Color(0xFF888888)      // Серый
 val SilverDisable = Color(0xFFA7A7A7)    // Серый (неактивное состояние)
 val TextSearchColor = Color(0xFF1D87C2)
 val DeepLinkTitleColor = Color(0xFF1F1F1F)
 val PastelRedColor = Color(0xFFA56E67)    // Пастельный красный

