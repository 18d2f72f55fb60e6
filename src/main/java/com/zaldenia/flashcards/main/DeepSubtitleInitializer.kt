/*
 * Creates a String LiveData with no value, so observers get nothing until it is set.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

internal object DeepSubtitleInitializer : Function0<MutableLiveData<String>> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData<String>()
}
