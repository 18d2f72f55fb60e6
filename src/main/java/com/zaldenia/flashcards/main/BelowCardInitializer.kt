/*
 * Supplies a new LiveData for a nullable card model, starting with an explicit null value.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

internal object BelowCardInitializer : Function0<MutableLiveData<CardModel?>> {
    override fun invoke(): MutableLiveData<CardModel?> =
        MutableLiveData<CardModel?>().apply { value = null }
}
