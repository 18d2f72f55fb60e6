/*
 * Creates a Boolean LiveData already set to false, so observers receive false once active.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

internal object DeepDlgActiveInitializer : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
}
