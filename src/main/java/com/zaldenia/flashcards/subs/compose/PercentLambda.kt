/*
 * Renders the discount badge text: PercentLambda stores the percentage, and discountBadge builds
 * one and invokes it at once in the current composition.
 */
package com.zaldenia.flashcards.subs.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldenia.flashcards.R

/** Shows how much cheaper the yearly subscription is, in whole percent. */
internal class PercentLambda(private val percent: Double) :
    @Composable() () -> Unit {
  @Composable
  override operator fun invoke() {
      // toInt truncates toward zero, so a percent of 45.9 shows as 45, and that number fills the
      // resource's format argument.
      Text(text = stringResource(R.string._46_cheaper,
          percent.toInt()),
          modifier = Modifier.padding(start = 8.dp,
              end = 8.dp,
              bottom = 2.dp,),
          color = Color.White,
          fontSize = 13.sp)
  }
}

/**
 * Each call makes a new PercentLambda, so nothing is remembered between recompositions.
 */
@Composable
internal fun discountBadge(discountValue: Double) = PercentLambda(discountValue)()
