/*
 * Sorts a raw integer billing code into ok, recoverable, nonrecoverable, terrible or graceful
 * groups; no code is in two groups, and unlisted codes match none.
 */
package com.zaldenia.flashcards.billing

@JvmInline
internal value class BillingResponse(val code: Int) {

    fun isRecoverableError(): Boolean = code in setOf(6, -1)

    fun isNonrecoverableError(): Boolean = code in setOf(2, 3, 5)

    fun isTerribleFailure(): Boolean = code in setOf(4, -2, 8, 1)

    val canFailGracefully: Boolean
        get() = code == 7

    fun isOk(): Boolean = code == 0
}
