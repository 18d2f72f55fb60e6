/*
 * Appeal record in which createDate defaults to construction time in epoch milliseconds and status
 * defaults to NEW's number, 0.
 */
package com.zaldenia.flashcards.data.firebase

data class AppealDat (
    var photo : String = "",
    var text : String = "",
    var userName : String = "",
    var createDate : Long = System.currentTimeMillis(),
    var status : Int = AppealStatus.NEW.num,

    var email : String = ""

)
