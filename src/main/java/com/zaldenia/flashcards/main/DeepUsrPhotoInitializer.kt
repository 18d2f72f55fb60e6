/*
 * Creates an unset String LiveData, so observers receive nothing until the first value is set.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

internal object DeepUsrPhotoInitializer : Function0<MutableLiveData<String>> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData<String>()
}
