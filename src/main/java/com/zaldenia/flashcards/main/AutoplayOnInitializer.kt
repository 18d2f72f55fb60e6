/*
 * Creates a Boolean LiveData that already holds false, so observers get a value.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

internal object AutoplayOnInitializer : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData(false)
}
