/*
 * Returns a new mutable string state that starts empty on each call, so each caller gets its own
 * independent comment text.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object OtherSheetCommentStateFactory : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
