/*
 * Callbacks the splash composable invokes on its host activity.
 */
package com.zaldenia.flashcards.splash

interface SplashEventListener {
    fun showPolicy()
    fun showTos()
    fun splashFinish()
}
