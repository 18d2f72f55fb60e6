/*
 * Lists the two subscription periods, which SetMonthLambda and SetYearLambda select.
 */
package com.zaldenia.flashcards.subs.compose

enum class SubType {
  MONTH,
  YEAR
}
