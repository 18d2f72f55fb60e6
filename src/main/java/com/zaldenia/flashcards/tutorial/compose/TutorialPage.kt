/*
 * Immutable value holding one tutorial page's title, desc and resId.
 */
package com.zaldenia.flashcards.tutorial.compose

data class TutorialPage(val title: String, val desc: String, val resId: Int)
