/*
 * Removes a lifecycle observer when Compose disposes the effect that returned this object, so the
 * observer does not outlive the composition.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
