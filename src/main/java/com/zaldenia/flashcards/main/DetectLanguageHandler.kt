/*
 * Maps a detected language code to a language the device knows and hands it to the callback.
 */
package com.zaldenia.flashcards.main

import java.util.Locale

internal class DetectLanguageHandler(private val callback: (String) -> Unit) : Function1<String?, Unit> {
    override fun invoke(code: String?) {
        // "und", a null code or an unmatched code such as "xx" falls back to the default locale's
        // language.
        val lang = if (code == "und") Locale.getDefault().language
        else {
            val list = Locale.getAvailableLocales()
            val locale = list.find { it.language == code }
            locale?.language ?: Locale.getDefault().language
        }
        callback(lang)
    }
}
