/*
 * Does nothing; fits wherever a dialog callback must be supplied.
 */
package com.zaldenia.flashcards.main.compose

internal fun DialogNoOpAction() {}
