/*
 * Holds two composable lambdas as object-level values, so each lambda object is created once and
 * reused. One draws a bold 14sp uppercase label inside a row scope. The other renders BindSplash.
 */
package com.zaldenia.flashcards.splash.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zaldenia.flashcards.R
import java.util.Locale

internal object ComposableSingletonsComposeSplashViewKt {
    /**
     * Locale.ROOT keeps the uppercasing the same on every device, so language-specific case rules
     * cannot change the label.
     */
    internal val acceptAndContinueLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.accept_and_continue
            ).uppercase(Locale.ROOT), fontSize = 14.sp, fontWeight = FontWeight.Bold
        )
    }

    internal val splashContent: @Composable () -> Unit = { BindSplash() }
}
