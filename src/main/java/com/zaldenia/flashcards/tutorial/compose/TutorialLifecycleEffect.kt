/*
 * Body for a disposable effect that passes each ON_START of the owner's lifecycle to the
 * listener's composeOnStart. It adds an observer when the effect starts and returns a result whose
 * dispose removes that same observer, so callbacks stop once the effect leaves.
 */
package com.zaldenia.flashcards.tutorial.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.zaldenia.flashcards.tutorial.TutorialEventListener

internal class TutorialLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val eventListener: TutorialEventListener?,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                eventListener?.composeOnStart()
            }
        }

        // If the owner is already started, the new observer gets ON_START at once, so
        // composeOnStart also runs when the effect starts.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        return object : DisposableEffectResult {
            override fun dispose() {
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
    }

}
