package com.zaldenia.flashcards.uploadfromexcel

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.zaldenia.flashcards.blogCollection.ui.theme.CardTheme

class UploadFromExcelActivity : ComponentActivity() {
    companion object {
        /**
         * Returns an explicit Intent only; the caller must start it.
         */
        fun newInstance(ctx: Context) = Intent(ctx, UploadFromExcelActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Masking keeps only the night bits, e.g. uiMode 0x21 and mask 0x30 give 0x20, which is
        // UI_MODE_NIGHT_YES.
        val currentNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> {
                enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.light(
                        Color.Transparent.toArgb(),
                        Color.Transparent.toArgb(),
                    ),
                    navigationBarStyle = SystemBarStyle.light(
                        Color.Transparent.toArgb(),
                        Color.Transparent.toArgb(),
                    )

                )
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.light(
                        Color.Transparent.toArgb(),
                        Color.Transparent.toArgb(),
                    ),
                    navigationBarStyle = SystemBarStyle.light(
                        Color.Transparent.toArgb(),
                        Color.Transparent.toArgb(),
                    )

                )
            }
            else -> {
                // Any other value, such as UI_MODE_NIGHT_UNDEFINED, throws IllegalStateException
                // before super.onCreate runs.
                error("Illegal State, current mode is "+currentNightMode)
            }
        }

        super.onCreate(savedInstanceState)
        setContent {
            CardTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    UploadFromExcelGreeting()
                }
            }
        }
    }
}

/**
 * The modifier reaches only the Scaffold; the top bar and body take none.
 */
@Composable
fun UploadFromExcelGreeting(modifier: Modifier = Modifier) {
    Scaffold(
        modifier = modifier,
        topBar = { UploadTopAppBar() },
        content = { UploadExcelInitial() }
    )
}
