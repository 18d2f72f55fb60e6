package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

//определение отображения рубашки или лица карточки
object ReverseOnInit: () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        // Starts false, so a card first shows its first side.
        return MutableLiveData<Boolean>(false)
    }
}
