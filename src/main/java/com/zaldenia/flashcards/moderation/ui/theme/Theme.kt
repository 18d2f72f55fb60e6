/*
 * Wraps composable content in a MaterialTheme built from the light palette, the shared Typography
 * and Shapes, after tinting the system status bar with the toolbar color and switching on dark
 * status bar icons.
 */
package com.zaldenia.flashcards.moderation.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController

private val LightColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200,
    background = ColorBackground
)

@Composable
fun CardTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // This runs in the composable body, so the status bar color is set again on each
    // recomposition.
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(ColorToolbar)
    systemUiController.statusBarDarkContentEnabled = true
    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
