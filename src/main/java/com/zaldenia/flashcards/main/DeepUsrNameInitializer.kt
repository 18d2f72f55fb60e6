/*
 * Creates a String LiveData without an initial value, so nothing is delivered until it is set.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

internal object DeepUsrNameInitializer : Function0<MutableLiveData<String>> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData<String>()
}
