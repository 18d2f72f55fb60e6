/*
 * A threshold callback that ignores its from and to values and always returns a 0.3 fractional
 * threshold.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

internal object BindEducationThreshold : Function2<Int, Int, ThresholdConfig> {
    override fun invoke(from: Int, to: Int) = FractionalThreshold(0.3f)

}
