/*
 * Clears the current Compose focus and then asks the optional listener for an add-card Intent,
 * launching it through the activity-result launcher; it is a no-argument callback.
 */
package com.zaldenia.flashcards.adds.compose

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.ui.focus.FocusManager

import com.zaldenia.flashcards.adds.NewCollectionsEventListener

private class ClearFocusAndAddCard(
    val focusManager: FocusManager,
    val eventListener: NewCollectionsEventListener?,
    val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : Function0<Unit> {

    override fun invoke() {
        focusManager.clearFocus()
        val intent = eventListener?.createIntentAddCardActivity()
        // If the listener is null or returns no Intent, nothing launches, but focus has still been
        // cleared.
        if (intent != null) {
            launcher.launch(intent)
        }
    }

}
