package com.zaldenia.flashcards.adds

/**
 * Класс, описывающий одну карточку в списке
 *
 * @param front - лицевая часть
 * @param back - задняя часть карточки
 * @param dateCreated - дата создания
 */
data class CardDataViewItem(
    var front: String,
    var back: String,
    var hasProgressAutofill: Boolean = false,
    var emptyErrText1: Boolean = false,
    var emptyErrText2: Boolean = false,
    var dateCreated: Long = System.currentTimeMillis()
)
