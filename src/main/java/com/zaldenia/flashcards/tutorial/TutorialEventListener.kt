/*
 * Callbacks the tutorial UI raises, implemented by the hosting activity.
 */
package com.zaldenia.flashcards.tutorial

import android.content.Intent

interface TutorialEventListener {
    fun signIn()
    fun signInResult(data: Intent?)
    fun composeOnStart()
    fun nextScreen(alreadyHaveSubs: Boolean)
}
