/*
 * Wraps Compose content in a Material theme built from one light palette and the shared
 * Typography, and recolors the hosting activity's status bar. The status bar update runs as a side
 * effect after composition, so the window is changed only once the theme is actually in use.
 */
package com.zaldenia.flashcards.matches.ui.theme

import android.app.Activity
import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.zaldenia.flashcards.main.ui.theme.LightGreen
import com.zaldenia.flashcards.main.ui.theme.Purple700
import com.zaldenia.flashcards.main.ui.theme.Teal200

/**
 * The transparent primary color is also reused below as the status bar color.
 */
private val LightColorScheme = lightColors(
    primary = Color.Transparent,
    primaryVariant = Purple700,
    secondary = Teal200,
    background = LightGreen
)

@Composable
fun CardTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable() () -> Unit
) {
    val view = LocalView.current
    // Skipped in layout preview, where the view's context may not be an Activity and the cast
    // below would fail.
    if (!view.isInEditMode) {
        // SideEffect reapplies these window settings after every successful recomposition.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = LightColorScheme.primary.toArgb()
            // Requests dark status bar icons, which suit a light background behind the bar.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
        }
    }

    MaterialTheme(
        colors = LightColorScheme,
        typography = Typography,
        content = content
    )
}
