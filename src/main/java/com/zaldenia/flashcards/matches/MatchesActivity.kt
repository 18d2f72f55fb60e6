package com.zaldenia.flashcards.matches

import android.content.Context
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.zaldenia.flashcards.main.ui.theme.LightGreen

class MatchesActivity : ComponentActivity() {

    companion object {
        /**
         * Only builds the explicit intent; the caller still has to start it.
         */
        fun newInstance(ctx: Context) = Intent(ctx, MatchesActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both night modes get the same light styles, so the system bars look the same in either
        // theme.
        enableEdgeToEdge(
            statusBarStyle = when (resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
                UI_MODE_NIGHT_NO -> {
                    SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
                }

                UI_MODE_NIGHT_YES -> {
                    SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
                }

                else -> {
                    // Any other night-mode value, such as undefined, throws IllegalStateException
                    // and aborts onCreate.
                    error("Illegal State, current mode is ${resources.configuration.uiMode and UI_MODE_NIGHT_MASK}")
                }
            },
            navigationBarStyle = when (resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
                UI_MODE_NIGHT_NO -> {
                    // The navigation bar is tinted LightGreen at 38% opacity in both scrim slots.
                    SystemBarStyle.light(
                        LightGreen.copy(alpha = 0.38f).toArgb(),
                        LightGreen.copy(alpha = 0.38f).toArgb()
                    )
                }

                UI_MODE_NIGHT_YES -> {
                    SystemBarStyle.light(
                        LightGreen.copy(alpha = 0.38f).toArgb(),
                        LightGreen.copy(alpha = 0.38f).toArgb()
                    )
                }

                else -> {
                    error("Illegal State, current mode is ${resources.configuration.uiMode and UI_MODE_NIGHT_MASK}")
                }
            }
        )
        // Edge-to-edge is configured before super.onCreate and setContent.
        super.onCreate(savedInstanceState)
        setContent {
            MatchesView()
        }
    }
}
