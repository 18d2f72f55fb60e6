/*
 * Returned from a DisposableEffect, it removes the observer from the lifecycle on disposal, so
 * events stop reaching it afterwards.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
