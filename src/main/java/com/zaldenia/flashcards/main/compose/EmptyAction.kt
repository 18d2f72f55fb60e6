package com.zaldenia.flashcards.main.compose

// Dismiss handler of the remove-publication dialog; intentionally does nothing
internal fun EmptyAction() {}
