/*
 * Default values give Firebase a no-argument constructor.
 */
package com.zaldenia.flashcards.data.firebase

/**
 * lastTime defaults to the moment of construction.
 */
data class UserDat(var blocked: Boolean = false, val lastTime: Long = System.currentTimeMillis())
