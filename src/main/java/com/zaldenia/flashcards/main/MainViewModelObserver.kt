/*
 * Wraps a lambda as a LiveData Observer that calls it on each change; equals and hashCode defer to
 * the wrapped function, so two wrappers around equal functions compare equal.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.Observer

//обёртка лямбды в Observer для лайф даты
class MainViewModelObserver<T>(private val function: (T) -> Unit) : Observer<T> {

    val functionDelegate: Function<*> = function

    override fun onChanged(t: T) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is MainViewModelObserver<*>) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode() = functionDelegate.hashCode()
}
