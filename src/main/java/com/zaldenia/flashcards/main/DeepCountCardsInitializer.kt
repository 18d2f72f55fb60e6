/*
 * Creates a Long LiveData with no value, so observers wait until one is set.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

internal object DeepCountCardsInitializer : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData<Long>()
}
