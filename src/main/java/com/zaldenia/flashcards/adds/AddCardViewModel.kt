/*
 * Holds the editable list of flashcard rows behind the add-card screen and keeps a blank row at
 * its end for the next entry. updateText edits rows in place and grows or shrinks the list as text
 * is typed or cleared. autoCompleteText marks a row as busy, asks ChatGptModule for the back text
 * off the main thread, then writes the answer and calls updateText on Main. initialCard seeds the
 * first row once, and saveValidator flags empty sides of the first row and rejects any row over
 * the length limits.
 */
package com.zaldenia.flashcards.adds

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.compose.COUNT_CHARS_1
import com.zaldenia.flashcards.adds.compose.COUNT_CHARS_2
import com.zaldenia.flashcards.utils.Analytics
import com.zaldenia.flashcards.utils.ChatGptModule
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddCardViewModel(app: Application) : AndroidViewModel(app) {
    private val analytics by lazy {
        Analytics(app)
    }

    private val chatGptModule = ChatGptModule()

    private var cardId: String = ""
    val cards: MutableLiveData<MutableList<CardDataViewItem>?> by lazy {
        // The list starts with one blank row, so index 0 always exists for initialCard and
        // saveValidator.
        MutableLiveData<MutableList<CardDataViewItem>?>(mutableListOf(CardDataViewItem("", "")))
    }

    /**
     * Only the first initialCard call applies; later calls are ignored so they cannot overwrite
     * rows the user has already edited.
     */
    private var initialDone = false

    fun autoCompleteText(terms: String, index: Int) {
        var row: CardDataViewItem? = null
        cards.value?.let {
            val newList = it.toMutableList()
            // row keeps the exact object placed in the list, which the Main block later finds by
            // identity.
            newList[index] = it[index].copy(hasProgressAutofill = true).also { copy -> row = copy }
            cards.value = newList
        }

        analytics.trackAutofillFlashcard()
        viewModelScope.launch(Dispatchers.IO) {
            val myLanguage = Locale.getDefault().displayLanguage
            val description = getApplication<Application>().getString(R.string.you_will_be_given_various_terms_and_phrases, myLanguage)
            // The terms typed by the user go into the question, and the device's display language
            // is placed in both prompts.
            var question = getApplication<Application>().getString(R.string.i_m_interested_in_the_term_my_native_language, terms, myLanguage)

            val answer = chatGptModule.requestGptAutoFlashcardsDescription(description, question)

            // The answer is written on Main, where updateText edits the list too, into the row
            // found again by identity: rows before it may have been removed while the request ran.
            withContext(Dispatchers.Main) {
                // If the row was replaced by a copy while the request ran, such as by
                // saveValidator, at is -1 and no text is written.
                val at = cards.value?.indexOfFirst { it === row } ?: -1
                if (!answer.isNullOrEmpty()) {
                    cards.value?.let {
                        if (at >= 0) it[at] = it[at].copy(back = answer, emptyErrText2 = false)
                    }
                } else {
                    Toast.makeText(
                        getApplication<Application>(),
                        getApplication<Application>().getString(R.string.autofill_failed_try_again_later_also_check_if_you_have_internet_access),
                        Toast.LENGTH_LONG
                    ).show()
                    cards.value?.let {
                        if (at >= 0) it[at] = it[at].copy(back = "")
                    }
                }

                cards.value?.let {
                    val newList = it.toMutableList()
                    // With at at -1, getOrNull returns null, so the list is re-emitted unchanged
                    // and updateText is skipped.
                    newList.getOrNull(at)?.copy(hasProgressAutofill = false)?.let {
                        newList[at] = it
                    }
                    cards.value = newList
                    newList.getOrNull(at)?.let {
                        // Passing the row through updateText lets a filled last row add a new
                        // blank row, as typing does.
                        updateText(it.front, it.back, at)
                    }
                }
            }
        }
    }

    fun initialCard(front: String, back: String, cardId: String) {
        if (!initialDone) {
            this.cardId = cardId
            cards.value = cards.value?.toMutableList()?.apply { set(0, CardDataViewItem(front, back)) }
            initialDone = true
        }
    }

    fun updateText(front: String, back: String, index: Int) {
        // Rows are changed in place rather than copied, so autoCompleteText can still find a
        // pending row by identity.
        cards.value?.getOrNull(index)?.apply {
            this.front = front
            this.back = back
        }

        // Example: filling index 1 of [("a","b"),("","")] with ("x","y") makes it the full last
        // row and adds a third, blank row.
        if (cards.value?.let { index == it.lastIndex } == true) {
            if (front.isNotEmpty() && back.isNotEmpty()) {
                cards.value = cards.value?.toMutableList()?.apply { add(CardDataViewItem("", "")) }
                return
            }
        } else {
            val nextItem = cards.value?.getOrNull(index + 1)
            // Example: clearing index 0 while index 1 is blank removes index 1, so empty rows do
            // not pile up.
            if (front.isEmpty() && back.isEmpty() && nextItem?.front.isNullOrEmpty() && nextItem?.back.isNullOrEmpty()) {
                cards.value = cards.value?.toMutableList()?.apply { remove(nextItem) }
                return
            }
        }
        // Re-emit a copy so observers pick up the edited text
        cards.value = cards.value?.toMutableList()
    }

    fun saveValidator(): Boolean {
        var valid = true

        // Only the first row must be filled; later rows may stay empty.
        if (cards.value?.first()?.front.isNullOrEmpty()) {
            cards.value?.set(0, cards.value?.get(0)!!.copy(emptyErrText1 = true))
            valid = false
        }
        if (cards.value?.first()?.back.isNullOrEmpty()) {
            cards.value?.set(0, cards.value?.get(0)!!.copy(emptyErrText2 = true))
            valid = false
        }
        if (!valid) {
            // Clear and restore the list so observers redraw the error state
            val tmp = cards.value?.toMutableList()
            cards.value = null
            cards.value = tmp
        }

        // Every row is checked against the length limits, and any row over its limit blocks the
        // save even when the first row is valid.
        val errorsCount = cards.value?.run { count { it.front.length > COUNT_CHARS_1 || it.back.length > COUNT_CHARS_2 } } ?: 0
        if (errorsCount > 0) {
            Toast.makeText(getApplication(), getApplication<Application>().getString(R.string.too_long_text), Toast.LENGTH_SHORT).show()
            return false
        }

        return valid
    }
}
