/*
 * A no-argument callback that sets the model's subtitle to empty, and does nothing when the model
 * is null.
 */
package com.zaldenia.flashcards.adds.compose

import com.zaldenia.flashcards.adds.NewCollectionsViewModel

class ClearSubtitle(private val model: NewCollectionsViewModel?) : () -> Unit {
    override fun invoke() {
        model?.setSubtitle("")
    }
}
