/*
 * Enumerates a fixed set of complaint kinds as plain constants that carry no data.
 */
package com.zaldenia.flashcards.main.compose

enum class COMPLAINT {
    XXX, PERSONAL, TABLET, HAND, GUN, SPAM, OTHER, TEXT
}
