/*
 * Provides a no-argument callback, such as a click handler, that switches the shared subscription
 * type to monthly.
 */
package com.zaldenia.flashcards.subs.compose

import androidx.compose.runtime.MutableState

/** Selects the monthly subscription type. */
internal class SetMonthLambda(private val subTypeState: MutableState<SubType>) :
    kotlin.jvm.functions.Function0<kotlin.Unit> {
  override operator fun invoke() {
      // Writing the state value makes Compose recompose the readers of subTypeState.
      subTypeState.value = SubType.MONTH
  }
}
