/*
 * Wraps content in MaterialTheme with the light palette and the shared typography and shapes,
 * after tinting the system status bar to the background color with dark icons.
 */
package com.zaldenia.flashcards.chart.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Palette slots not set here keep the lightColors defaults.
 */
private val LightColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200,
    background = BgColor
)

@Composable
fun CardTheme(darkTheme:Boolean = isSystemInDarkTheme(),
    content:@Composable () -> Unit) {

    val systemUiController = rememberSystemUiController()

    systemUiController.setStatusBarColor(
        color = BgColor
    )
    // Dark icons keep status bar content readable against the light BgColor.
    systemUiController.statusBarDarkContentEnabled = true

    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content

    )

}
