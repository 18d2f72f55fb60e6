/*
 * Records a remark about a collection, typed by a RemarkType code.
 */
package com.zaldenia.flashcards.data.firebase

/**
 * addDate defaults to construction time in epoch milliseconds.
 */
class RemarkDat(
    var uid : String = "",
    var photo: String = "",
    var type: Int = RemarkType.SPAM.type,
    var text: String = "",
    var collectionID: String = "",
    var userName: String = "",
    var addDate: Long = System.currentTimeMillis()
) {

}
