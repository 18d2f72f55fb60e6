/*
 * Wraps composable content in MaterialTheme with one light palette and the shared Typography and
 * Shapes, after tinting the system status bar. The two entry points differ only in that tint: one
 * uses the palette background, the other a light green.
 */
package com.zaldenia.flashcards.adds.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

private val LightColorPalette = lightColors(
    primary = Color.Black,
    primaryVariant = Purple700,
    secondary = Teal200,
    background = ColorBg
)

@Composable
fun CardTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val systemUiController = rememberSystemUiController()

    // The status bar tint comes from the palette background, so changing ColorBg changes both.
    val colors = LightColorPalette
    systemUiController.setStatusBarColor(
        color = colors.background
    )
    // Asks for dark status-bar icons so they contrast with the tint set just above.
    systemUiController.statusBarDarkContentEnabled = true
    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}

@Composable
fun AddCardTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val systemUiController = rememberSystemUiController()
    // The palette is the same as in CardTheme; only the status bar tint differs, using
    // ColorLightGreen instead of the palette background.
    systemUiController.setStatusBarColor(
        color = ColorLightGreen
    )
    systemUiController.statusBarDarkContentEnabled = true

    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
