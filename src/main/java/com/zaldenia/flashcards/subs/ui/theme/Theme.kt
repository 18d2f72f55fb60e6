/*
 * Wraps screen content in a MaterialTheme that always uses the light palette, and sets the status
 * bar colour and icon style through the Accompanist system UI controller.
 */
package com.zaldenia.flashcards.subs.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Only four slots are overridden; every other colour keeps the lightColors default.
 */
private val LightColorPalette = lightColors(
    primary = Color.Black,
    primaryVariant = Purple700,
    secondary = SubBlack,
    background = BlueBgColor
)

@Composable
fun CardTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = LightColorPalette

    // The controller is remembered, so recompositions reuse it, but the two calls below run again
    // on every recomposition of CardTheme.
    val systemUiController = rememberSystemUiController()

    systemUiController.setStatusBarColor(
        color = BlueBgColor
    )

    systemUiController.statusBarDarkContentEnabled = true

    // Typography and Shapes are the top-level values from the sibling theme files.
    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
