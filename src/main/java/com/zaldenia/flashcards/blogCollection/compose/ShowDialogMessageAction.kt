package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class ShowDialogMessageAction(
    private val onDialogMessage: Ref.ObjectRef<MutableState<Boolean>>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    /**
     * The dialog state is read through the ref at click time, not when the action is built.
     */
    override fun invoke() {
        expanded.value = false
        onDialogMessage.element.value = true
    }
}
