/*
 * Content-type function returning null for every item, whatever it is.
 */
package com.zaldenia.flashcards.main.compose

object DefaultContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
