/*
 * Callbacks the moderation UI uses to close, edit, or reach remarks.
 */
package com.zaldenia.flashcards.moderation

import android.content.Intent

interface ModerationEventListener {
    fun actionFinish()
    fun showEdit(collectionId: String)
    fun getIntentRemarks(collectionId: String): Intent
}
