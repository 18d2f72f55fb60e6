/*
 * Builds a callback asking the optional event listener to show publication rules.
 */
package com.zaldenia.flashcards.main.compose

import com.zaldenia.flashcards.main.MainEventListener

fun showPublicationRulesAction(eventListener: MainEventListener?): () -> Unit {
    return {
        eventListener?.showPublicationRules()
    }
}
