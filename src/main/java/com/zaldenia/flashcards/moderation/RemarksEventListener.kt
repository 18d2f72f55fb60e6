/*
 * Lets a screen be told to close and whether something was deleted.
 */
package com.zaldenia.flashcards.moderation

interface RemarksEventListener {
    fun finishScreen(wasDeletion: Boolean)
}
