/*
 * Picks the dark or light color palette and wraps content in MaterialTheme with the shared
 * Typography and Shapes. If darkTheme is not passed, it follows the system setting read during
 * composition.
 */
package com.zaldenia.flashcards.splash.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Only primary, primaryVariant and secondary are set here; every other color keeps the Material
 * dark default.
 */
private val DarkColorPalette = darkColors(
    primary = Purple200,
    primaryVariant = GreenLinkDark,
    secondary = TitleColorDark
)

private val LightColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = GreenLink,
    secondary = TitleColorLight
)

@Composable
fun CardTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // For example, darkTheme = true gives primary Purple200 and secondary TitleColorDark.
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
