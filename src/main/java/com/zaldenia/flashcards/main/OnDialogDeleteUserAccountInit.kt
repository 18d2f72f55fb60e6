package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

//лямбда для лайф дата обозначающей вызов диалога на подтверждения удаления аккаунта
object OnDialogDeleteUserAccountInit: ()-> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        // Starts false, so the delete dialog stays hidden until set true.
        return MutableLiveData<Boolean>().apply { value = false }
    }
}
