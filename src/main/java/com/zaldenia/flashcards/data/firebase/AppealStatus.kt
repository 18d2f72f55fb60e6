/*
 * Links each stored appeal status number to a string resource id.
 */
package com.zaldenia.flashcards.data.firebase

import com.zaldenia.flashcards.R

enum class AppealStatus(val num : Int, val textId: Int) {
    NEW(0, R.string.appeal),
    APPROVED(1, R.string.appeal_approved),
    REJECTED(2, R.string.appeal_denied)
}
