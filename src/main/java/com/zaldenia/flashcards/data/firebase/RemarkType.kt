/*
 * Maps each remark category to a stored integer code and a drawable icon.
 */
package com.zaldenia.flashcards.data.firebase

import com.zaldenia.flashcards.R

/**
 * Codes run 0 through 7 in declaration order, so each type equals its ordinal.
 */
enum class RemarkType (val type : Int,val icon : Int) {
    SPAM (0,R.drawable.ic_delete_1),
    VIOLENCE (1,R.drawable.ic_gun_2_1),
    CHILD_XXX (2,R.drawable.ic_hand_2_1),
    DRUGS (3, R.drawable.ic_pill_1),
    PERSONAL (4, R.drawable.ic_identification_2_1),
    XXX (5, R.drawable.ic_xxx_2_1),
    OTHER (6, R.drawable.ic_info_111),
    MESSAGE (7, R.drawable.ic_email_1)
}
