package com.zaldenia.flashcards.main.compose

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

// Lays out its content in a column when the device is in portrait and in a row otherwise.
@Composable
fun OrientationLayout(
    modifier: Modifier = Modifier,
    content: @Composable (isPortrait: Boolean) -> Unit
) {
    // Any orientation besides portrait, including undefined, gets the row; reading the
    // configuration here re-runs this layout when the device rotates.
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) {
        Column(modifier) {
            content(true)
        }
    } else {
        Row(modifier) {
            content(false)
        }
    }
}
