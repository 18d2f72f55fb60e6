/*
 * Returns the index range a regex match covers, e.g. 3..5.
 */
package com.zaldenia.flashcards.main.compose

internal fun SubtitleRange(it: MatchResult): IntRange = it.range
