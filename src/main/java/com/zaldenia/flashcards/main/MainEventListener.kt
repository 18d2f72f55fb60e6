/*
 * Declares the callbacks MainActivity implements and passes to GreetingMain. All of them act
 * directly except showStatisticsScreen, which only returns an Intent.
 */
package com.zaldenia.flashcards.main

import android.content.Intent

interface MainEventListener {
    fun showNewCollections()

    fun editCollections(idCollection: String)

    fun showBloggersCollections(colID: String)

    fun showPublicationRules()

    fun showPolicy()

    fun showTos()

    fun shareApp()

    fun showStatisticsScreen(): Intent

    fun showModeration()

    fun showSubs()

    fun outAccount()

    fun sendMail()

    /**
     * text is what gets spoken, and textDetect is used for language detection.
     */
    fun speak(text: String, textDetect: String)
}
