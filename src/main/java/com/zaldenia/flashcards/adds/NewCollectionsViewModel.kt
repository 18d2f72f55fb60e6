/*
 * Holds the state of a flashcard collection being created or edited (title, subtitle and a map of
 * cards keyed by id) as LiveData for the UI. setIdCollection loads existing data from RmFire,
 * choosing the public or the private set of calls. Edits then arrive through the setters,
 * updateCard (fed by SharedFlashcards.pop), deleteEditCard and the Excel import, and each of them
 * replaces the cards map. saveCollection writes everything back; for public collections the write
 * waits for ML Kit language identification and runs in its callback. The language client is closed
 * in onCleared.
 */
package com.zaldenia.flashcards.adds

import android.app.Application
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.compose.COUNT_CHARS_1
import com.zaldenia.flashcards.adds.compose.COUNT_CHARS_2
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.utils.Analytics
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class NewCollectionsViewModel(app: Application) : AndroidViewModel(app) {

    val title by lazy { MutableLiveData<String>() }
    val subtitle by lazy { MutableLiveData<String>() }
    /**
     * Starts as an empty map so that updateCard and readExcelFile have a non-null map to extend
     * before any load arrives; keys are RmFire ids or, for cards added here, CardDat hash codes as
     * strings.
     */
    val cards by lazy { MutableLiveData<Map<String, CardDat>>().apply { value = emptyMap() } }
    /**
     * Only ever flipped, in updateCard after an existing card is changed in place, so observers
     * should react to the change rather than to true or false.
     */
    val changUI by lazy { MutableLiveData<Boolean>().apply { value = true } }
    val scrollToEnd by lazy { MutableLiveData<Boolean>().apply { value = false } }
    val education by lazy { MutableLiveData<Boolean>().apply { value = false } }
    val autoShowMenu by lazy { MutableLiveData(false) }

    private val analytics: Analytics = Analytics(app)

    /**
     * An empty id means a new collection, which saveCollection adds instead of updating.
     */
    var idColl = ""
    var editPubCollection = false

    private val languageIdentifier = LanguageIdentification.getClient()

    fun setIdCollection(idEdit: String, editPubCollection: Boolean) {
        // Reloads only when the id changes, so calling again with the same id but a different
        // public flag keeps the old flag and data.
        if (idEdit != idColl) {
            idColl = idEdit
            this.editPubCollection = editPubCollection
            initData()
        }
    }

    init {
        // on the first visit the menu is shown automatically once
        viewModelScope.launch(Dispatchers.IO) {
            val prefs = app.getSharedPreferences("cache_shared", Context.MODE_PRIVATE)
            // The default of true lets the first run through; the flag is written false only after
            // the menu has been shown.
            if (!prefs.getBoolean("first_visit_create_fc", true)) return@launch

            delay(800)
            withContext(Dispatchers.Main) { autoShowMenu.value = true }

            prefs.edit().putBoolean("first_visit_create_fc", false).apply()
        }
    }

    /**
     * Sends independent asynchronous requests whose callbacks may finish in any order; each one
     * writes its own LiveData only on OK, so a failed or empty reply leaves the previous value.
     */
    private fun initData() {
        if (idColl.isNotEmpty()) {
            if (editPubCollection) {
                RmFire.getPubTitleCollection(idColl) { status, t ->
                    if (status == RmFire.FireStatus.OK && !t.isNullOrEmpty()) {
                        title.value = t
                    }
                }
                RmFire.getPubSubtitleCollection(idColl) { status, st ->
                    if (status == RmFire.FireStatus.OK && !st.isNullOrEmpty()) {
                        subtitle.value = st
                    }
                }
                RmFire.getPubEditCards(idColl) { status, c ->
                    if (status == RmFire.FireStatus.OK) {
                        cards.value = c
                    }
                }
            } else {
                RmFire.getTitleCollection(idColl) { status, t ->
                    if (status == RmFire.FireStatus.OK && !t.isNullOrEmpty()) {
                        title.value = t
                    }
                }
                RmFire.getSubtitleCollection(idColl) { status, st ->
                    if (status == RmFire.FireStatus.OK && !st.isNullOrEmpty()) {
                        subtitle.value = st
                    }
                }
                RmFire.getEditCards(idColl) { status, c ->
                    if (status == RmFire.FireStatus.OK) {
                        cards.value = c
                    }
                }
                // The education flag is fetched only for private collections.
                RmFire.getEducationById(idColl) { status, educationCollection ->
                    if (status == RmFire.FireStatus.OK && educationCollection != null) {
                        education.value = educationCollection
                    }
                }
            }
        }
    }

    fun deleteEditCard(item: Pair<String, CardDat>) {
        // Works on a copy, so observers receive a new map instance; if the map is null, null is
        // assigned back.
        cards.value?.toMutableMap()?.apply { remove(item.first) }.also { cards.value = it }
    }

    /**
     * The popped pair is an id and a list of cards. With an id, the first card's front and back
     * overwrite the stored card with that id, and the rest are appended; for example ("abc", [A,
     * B, C]) edits "abc" with A's text and adds B and C. Without an id, all are appended and the
     * list scrolls to the end.
     */
    fun updateCard() {
        val popCard = SharedFlashcards.pop()
        val id = popCard.first

        val card = popCard.second

        if (!id.isNullOrEmpty()) {
            val firstCard = card?.first()
            cards.value?.get(id)?.apply {
                if (firstCard != null) {
                    back = firstCard.back
                    front = firstCard.front
                }
            }
            val newMap = card?.drop(1)?.associate { Pair(it.hashCode().toString(), it) } ?: mapOf()
            cards.value = cards.value?.plus(newMap)
            changUI.value = !changUI.value!!
        } else {
            val newMap = card?.associate { Pair(it.hashCode().toString(), it) } ?: mapOf()
            cards.value = cards.value?.plus(newMap)
            scrollToEnd.value = true
        }
    }

    fun scrollOffEnd() {
        scrollToEnd.value = false
    }

    /**
     * Nothing is saved unless the title and subtitle are both non-empty. On the public path,
     * values are read again when the language callback fires, so edits made before then are
     * included.
     */
    fun saveCollection() {
        if (editPubCollection) {
            if (idColl.isNotEmpty())
                if (title.value.isNullOrEmpty().not() && subtitle.value.isNullOrEmpty().not() && cards.value != null) {
                    detectLanguagePubCollection(title.value!!, subtitle.value!!, cards.value!!) { lang ->
                        RmFire.updatePubCollectionById(title.value!!, subtitle.value!!,
                            cards.value!!.toMutableMap(), idColl, lang)
                    }
                }
        } else {
            if (idColl.isNotEmpty()) {
                if (title.value.isNullOrEmpty().not() && subtitle.value.isNullOrEmpty()
                        .not() && cards.value != null
                ) {

                    RmFire.updateCollectionById(title.value!!, subtitle.value!!, cards.value!!.toMutableMap(), idColl)

                }
            } else {
                if (title.value.isNullOrEmpty().not() && subtitle.value.isNullOrEmpty()
                        .not() && cards.value != null
                ) {
                    RmFire.addCollectionNew(title.value!!, subtitle.value!!, cards.value!!.toMutableMap())
                    analytics.trackAddedMyselfCollection()
                }
            }
        }
    }

    fun setTitle(t: String) {
        title.value = t
    }

    fun setSubtitle(st: String) {
        subtitle.value = st
    }


    /**
     * Reads the first sheet and turns each row's first two cells into front and back; a row "dog"
     * | "Hund" gives front "dog", back "Hund", and a number 3 becomes "3.0". An empty text cell or
     * a cell of another type ends the whole import at that row. Rows already read are still added,
     * but the row being read is dropped. Any exception shows a toast.
     */
    fun readExcelFile(uri: Uri?) {
        val context = getApplication<Application>()
        if (uri == null) return
        val s = context.contentResolver.openInputStream(uri)

        s.use {

            try {
                val wb: Workbook = try {
                    // Tries the xlsx format first and falls back to the older xls format on any
                    // exception from that attempt.
                    // The xls attempt opens a fresh stream, since the xlsx attempt consumed the first.
                    XSSFWorkbook(s) // xlsx
                } catch (e: Exception) {
                    context.contentResolver.openInputStream(uri).use { HSSFWorkbook(it) } // xls
                }
                // Reads the first sheet.
                val sheet = wb.getSheetAt(0) //первый лист
                val rowIterator = sheet.iterator() //итерация по строкам
                val list = arrayListOf<CardDat>()
                // A break to this label ends the row loop before list.add, so the partly filled
                // card is discarded.
                loop@ while (rowIterator.hasNext()) {
                    val row = rowIterator.next()
                    val cellIterator = row.cellIterator()   //итерация по клеткам
                    val card = CardDat()
                    var index = 0
                    // Only the first two cells of a row are read; a row with a single cell keeps
                    // CardDat's default back.
                    while (cellIterator.hasNext() && index < 2) { //заносит обе ячейки
                        val cell: Cell = cellIterator.next()
                        when (cell.cellTypeEnum) {
                            CellType.STRING -> if (index == 0) {
                                card.front = cell.stringCellValue
                                if (card.front.isEmpty()) {
                                    break@loop
                                }
                            }else {
                                card.back = cell.stringCellValue
                                if (card.back.isEmpty()) {
                                    break@loop
                                }
                            } //Если значение ячейки содержит строку
                            CellType.NUMERIC -> if (index == 0) {
                                card.front = cell.numericCellValue.toString()
                            }else {
                                card.back = cell.numericCellValue.toString()
                            } //Если значение ячейки содержит число
                            else -> {
                                break@loop
                            }
                        }
                        ++index
                    }
                    // Texts are cut to the limits used by the compose screen, COUNT_CHARS_1 for
                    // the front and COUNT_CHARS_2 for the back.
                    if (card.front.length > COUNT_CHARS_1) card.front = card.front.subSequence(0, COUNT_CHARS_1).toString()
                    if (card.back.length > COUNT_CHARS_2) card.back = card.back.subSequence(0, COUNT_CHARS_2).toString()

                    list.add(card)

                }
                if (list.isNotEmpty()) {
                    val newCards = cards.value?.toMutableMap()?.apply {
                        list.forEach { cardDat ->
                            if (this.values.find { it.front == cardDat.front } == null)
                                this[cardDat.hashCode().toString()] = cardDat
                        }
                    }
                    cards.value = newCards
                    scrollToEnd.value = true
                }
            } catch (e: Exception) {
                Toast.makeText(context, context.getString(R.string.failed_to_read_ile), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun detectLanguagePubCollection(t: String,
                                            st: String,
                                            map: Map<String, CardDat>,
                                            callback: (String) -> Unit) {
        // Takes at most 16 card backs, in the map's value order, then the subtitle and title:
        // backs "Hund" and "Katze" with subtitle "Tiere" and title "Deutsch" give "Hund, Katze,
        // Tiere, Deutsch".
        val textDetect = map.values.map { it.back }.take(16).toList()
            .joinToString() + ", $st, $t"
        detectLanguage(textDetect, callback)
    }

    private fun detectLanguage(textDetect: String, callback: (String) -> Unit) {
        // With the separators appended, the text from detectLanguagePubCollection is never empty.
        if (textDetect.isNotEmpty())
        languageIdentifier.identifyLanguage(textDetect)
            .addOnSuccessListener { code ->
                if (code != "und") {
                    val lang = Locale.getAvailableLocales().firstOrNull { it.language == code }
                    callback.invoke(lang?.language ?: Locale.getDefault().language)
                } else
                    callback.invoke(Locale.getDefault().language)
            }
            .addOnFailureListener {
                callback.invoke(Locale.getDefault().language)
            }
    }

    override fun onCleared() {
        // Releases the ML Kit client along with the ViewModel.
        languageIdentifier.close()
        super.onCleared()
    }
}
