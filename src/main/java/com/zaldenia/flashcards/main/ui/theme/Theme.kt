/*
 * Material theme wrapper for the app's Compose content. It takes the light colour palette and
 * makes the status bar transparent with dark icons through the Accompanist system UI controller.
 * It then passes the colours, the Typography from Type.kt and the Shapes from Shape.kt to
 * MaterialTheme around the given content.
 */
package com.zaldenia.flashcards.main.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

private val DarkColorPalette = darkColors(
    primary = Purple200,
    primaryVariant = Purple700,
    secondary = Teal200
)

/**
 * Black primary on a LightGreen background, sharing primaryVariant and secondary with the dark
 * palette.
 */
private val LightColorPalette = lightColors(
    primary = Color.Black,
    primaryVariant = Purple700,
    secondary = Teal200,
    background = LightGreen
)

@Composable
fun CardTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = LightColorPalette

     // The controller is remembered across recompositions, but the status bar calls below run
     // again on every composition of CardTheme.
     val systemUiController: SystemUiController = rememberSystemUiController()

     // Делаем статус-бар прозрачным
     systemUiController.setStatusBarColor(Color.Transparent)
     // Для светлой темы устанавливаем темные иконки
     systemUiController.statusBarDarkContentEnabled = true

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
