/*
 * Sets up edge-to-edge drawing with caller-chosen status and navigation bar colors, which default
 * to transparent, and only below API 35. From API 35 on the function does nothing.
 */
package com.zaldenia.flashcards.utils

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

fun ComponentActivity.enableEdgeToEdgeColors(
    statusBarColor: Color = Color.Transparent,
    navigationBarColor: Color = Color.Transparent
) {
    if (Build.VERSION.SDK_INT < 35) {
        // Masks uiMode to its night bits. Both day and night produce a light style that uses the
        // same ARGB value for both scrims, and any other value, such as undefined, throws
        // IllegalStateException through error().
        val statusBarStyle = when (val mode = resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
            UI_MODE_NIGHT_NO -> SystemBarStyle.light(statusBarColor.toArgb(), statusBarColor.toArgb())
            UI_MODE_NIGHT_YES -> SystemBarStyle.light(statusBarColor.toArgb(), statusBarColor.toArgb())
            else -> error("Illegal State, current mode is $mode")
        }
        // Makes the same choice for the navigation bar, so each style depends only on its own
        // color argument.
        val navigationBarStyle = when (val mode = resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
            UI_MODE_NIGHT_NO -> SystemBarStyle.light(navigationBarColor.toArgb(), navigationBarColor.toArgb())
            UI_MODE_NIGHT_YES -> SystemBarStyle.light(navigationBarColor.toArgb(), navigationBarColor.toArgb())
            else -> error("Illegal State, current mode is $mode")
        }
        enableEdgeToEdge(
            statusBarStyle = statusBarStyle,
            navigationBarStyle = navigationBarStyle
        )
    }
}
