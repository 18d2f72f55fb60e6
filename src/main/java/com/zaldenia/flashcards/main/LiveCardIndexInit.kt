/*
 * Creates a new live data holding the card index, starting at 0.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

object LiveCardIndexInit: () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>().apply { value = 0 }
    }
}
