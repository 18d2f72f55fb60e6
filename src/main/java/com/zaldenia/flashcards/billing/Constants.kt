/*
 * Product ID strings for the year and month subscription products.
 */
package com.zaldenia.flashcards.billing

object Constants {
    const val YEAR_PRODUCT = "sub_y"
    const val MONTH_PRODUCT = "sub_m"
}
