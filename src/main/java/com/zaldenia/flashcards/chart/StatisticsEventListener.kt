package com.zaldenia.flashcards.chart

/**
 * Implemented by StatisticsActivity, which finishes itself.
 */
interface StatisticsEventListener {
    fun actFinish()
}
