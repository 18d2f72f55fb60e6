/*
 * Gives the start-to-end index range of one regex match.
 */
package com.zaldenia.flashcards.main.compose

internal fun TitleRange(it: MatchResult): IntRange = it.range
