/*
 * Draws the delete-forever drawable tinted black with an empty content description. lambda_15
 * wraps this block under its own key.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.zaldenia.flashcards.R

internal val DeleteCardIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_baseline_delete_forever_24),
        contentDescription = "",
        tint = Color.Black
    )
}
