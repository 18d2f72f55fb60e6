/*
 * Fills the model's live data from a public collection found by id, raises the dialog flag, then
 * passes the same id and data to RmFire.dynamicCopyPublic.
 */
package com.zaldenia.flashcards.main

import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RmFire

//класс обработки данных публичной коллекции по id
//данные вносятся в лайф дата модели, затем коллекция копируется
class DynamicPublicIdCallback(private val model: MainViewModel, private val publicId: String) :
    (RmFire.FireStatus, PublicCollectionDat?) -> Unit {
    override fun invoke(status: RmFire.FireStatus, collectionDat: PublicCollectionDat?) {
        // The status is not read; a null result changes nothing and starts no copy.
        collectionDat?.let {
            model.deepCountCards.value = it.count
            model.deepUsrName.value = it.userName
            model.deepTitle.value = it.title
            model.deepSubtitle.value = it.subtitle
            model.deepUsrPhoto.value = it.photo
            model.deepDlgActive.value = true
            RmFire.dynamicCopyPublic(publicId, it)
        }
    }
}
