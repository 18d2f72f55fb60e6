/*
 * Menu handler that closes the dropdown first and then, if a listener is present, asks it to edit
 * the collection identified by the entry's key.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.MainEventListener

internal class EditCollectionsAction(
    private val listener: MainEventListener?,
    private val course: Map.Entry<String, CollectionDat>,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        listener?.editCollections(course.key)
    }
}
