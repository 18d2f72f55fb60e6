/*
 * Composable overlay row with a GradientEdge at each end. The left edge fades from the edge color
 * to transparent and the right edge fades back, so the color sits only at the outer edges.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class MarqueeTextGradientRow(
    private val gradientEdgeColor: Color,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

            GradientEdge(gradientEdgeColor, Color.Transparent)
            // The weighted spacer takes all leftover width, which pushes the second edge to the
            // far right.
            Spacer(modifier = Modifier.weight(1f))
            GradientEdge(Color.Transparent, gradientEdgeColor)

        }

    }

}
