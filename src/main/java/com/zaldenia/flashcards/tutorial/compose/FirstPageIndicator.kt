/*
 * Draws the first pager dot: a black ring with an 8-pixel stroke, filled in only while the pager
 * shows the first page.
 */
package com.zaldenia.flashcards.tutorial.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

import com.google.accompanist.pager.PagerState

internal class FirstPageIndicator(
    private val pagerState: PagerState
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        canvas.drawCircle(
            color = Color.Black, style = Stroke(8f)
        )
        // Page indexes start at 0, so this fills the dot only on the first page.
        if (pagerState.currentPage == 0) {
            canvas.drawCircle(
                color = Color.Black,
            )
        }
    }
}
