package com.zaldenia.flashcards.main.compose

import kotlin.jvm.functions.Function0

/**
 * Stateless singleton no-op, usable wherever a () -> Unit callback is required.
 */
object EmptyAction :  Function0<Unit> {
    override fun invoke() {}
}
