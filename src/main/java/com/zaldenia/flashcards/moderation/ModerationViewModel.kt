/*
 * Backs the moderation screen by turning RmFire data about public collections, appeals and remarks
 * into LiveData, and by passing moderator actions to RmFire by key. The collection and appeal
 * LiveData register their listeners only when first read. onCleared removes those listeners and
 * closes the language identifier. Language detection runs asynchronously and posts its results to
 * languagesList, which clearLanguagesList resets to null. The filter fields are not read anywhere
 * in this class.
 */
package com.zaldenia.flashcards.moderation

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.ValueEventListener
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.AppealDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RemarkDat
import com.zaldenia.flashcards.data.firebase.RmFire
import java.util.Locale

class ModerationViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Holds locale and confidence pairs from the last detection, or every available locale with
     * confidence 0 when detection returns nothing or fails.
     */
    val languagesList: MutableLiveData<List<Pair<Locale, Float>>> by lazy { MutableLiveData() }

    val filterMail: MutableLiveData<String> by lazy { MutableLiveData() }
    val filterKeyword: MutableLiveData<String> by lazy { MutableLiveData() }
    val filterStatusNum: MutableLiveData<Int> by lazy { MutableLiveData() }
    /**
     * Only filterOn has an initial value (false); the other filters stay unset until the UI writes
     * them.
     */
    val filterOn: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().also { it.value = false } }

    private val languageIdentifier = LanguageIdentification.getClient()
    private var listenerPublicCollections: ValueEventListener? = null
    private var listenerAppeals: ValueEventListener? = null

    /**
     * The listener handle is kept so onCleared can remove it. The callback writes list whether or
     * not err is set.
     */
    val pubCollections: MutableLiveData<Map<String, PublicCollectionDat>> by lazy {
        MutableLiveData<Map<String, PublicCollectionDat>>().also {
            listenerPublicCollections = RmFire.getPublicCollection { err, list ->
                it.value = list
            }
        }
    }

    val appeals: MutableLiveData<Map<String, AppealDat>> by lazy {
        MutableLiveData<Map<String, AppealDat>>().also {
            listenerAppeals = RmFire.getAppeal { err, map -> it.value = map }
        }
    }

    /**
     * No listener handle is stored here, so the data is refreshed by calling updateListRemarks
     * again.
     */
    val remarks: MutableLiveData<Map<String, RemarkDat>> by lazy {
        MutableLiveData<Map<String, RemarkDat>>().also { updateListRemarks(it) }
    }

    /**
     * The lazy initializer passes its new instance in explicitly, because relying on the default
     * would read remarks while it is still being initialized.
     */
    fun updateListRemarks(liveData: MutableLiveData<Map<String, RemarkDat>> = remarks) {
        RmFire.getRemarks { err, list -> liveData.value = list }
    }

    fun verifiedAdmin(element: Pair<String, PublicCollectionDat>) {
        RmFire.verifiedPubCollectionAdmin(element.first, element.second)
    }

    fun adminReject(element: Pair<String, PublicCollectionDat>) {
        RmFire.rejectPubCollectionAdmin(element.first, element.second)
    }

    /**
     * Only the collection data is passed here; the key is unused.
     */
    fun blockUser(element: Pair<String, PublicCollectionDat>) {
        RmFire.blockUserAdmin(element.second)
    }

    fun deletePubCollection(element: Pair<String, PublicCollectionDat>) {
        RmFire.deletePubCollectionAdmin(element.first, element.second)
    }

    /**
     * Each appeal action sends only the appeal key to RmFire.
     */
    fun acceptAppeal(ap: Pair<String, AppealDat>) {
        RmFire.acceptAppeal(ap.first)
    }

    fun rejectAppeal(ap: Pair<String, AppealDat>) {
        RmFire.rejectAppeal(ap.first)
    }

    fun deleteAppeal(ap: Pair<String, AppealDat>) {
        RmFire.deleteAppeal(ap.first)
    }

    fun copyMail(email: String) {
        getApplication<Application>().apply {
            // The safe cast means the copy is skipped when no clipboard service is returned, but
            // the toast below still shows.
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText("Copy mail", email)
            clipboard?.setPrimaryClip(clip)
        }
        Toast.makeText(getApplication(), getApplication<Application>().getString(R.string.copied), Toast.LENGTH_SHORT).show()
    }

    override fun onCleared() {
        // Remove the event listeners
        listenerPublicCollections?.let { RmFire.removeListenerPublicCollections(it) }
        listenerAppeals?.let { RmFire.removeListenerAppeal(it) }
        // The identifier is closed after the listeners are removed and cannot be used after this
        // point.
        languageIdentifier.close()
        super.onCleared()
    }

    fun onDestroy() {}

    //------------ language--------------------//
    fun detectLanguageCollection(publicCollectionDat: PublicCollectionDat) {
        // Builds a comma-separated text from the subtitle, the backs of up to the first 16 cards
        // in map order, and the title, e.g. "Sub, hola, adios, Title".
        val t = "${publicCollectionDat.subtitle}, ${
            publicCollectionDat.cards.values.take(16).joinToString { it.back }
        }, ${publicCollectionDat.title}"
        detectLanguage(t)
    }

    private fun detectLanguage(textDetect: String) {
        // Empty text leaves languagesList unchanged.
        if (textDetect.isNotEmpty()) {
            val availableLocales = Locale.getAvailableLocales()
            languageIdentifier.identifyPossibleLanguages(textDetect).addOnCompleteListener { task ->
                // Failures are handled by the failure listener below
                if (!task.isSuccessful) return@addOnCompleteListener
                // Each identified tag is matched to the first available Locale with the same
                // language code; a tag with no match becomes the default locale, so the same
                // locale may appear more than once.
                val languagesConf = task.result.mapNotNull {
                    Pair(
                        availableLocales.find { e -> e.language == it.languageTag } ?: Locale.getDefault(),
                        it.confidence
                    )
                }
                if (languagesConf.isNotEmpty())
                    languagesList.value = languagesConf
                else {
                    // Offering every locale at confidence 0 lets the moderator still choose one by
                    // hand.
                    languagesList.value = availableLocales.map { Pair(it, 0.0f) }
                }
            }.addOnFailureListener {
                languagesList.value = availableLocales.map { Pair(it, 0.0f) }
            }
        }
    }

    fun clearLanguagesList() {
        languagesList.value = null
    }

    fun selectedLanguage(element: Pair<String, PublicCollectionDat>, local: Locale) {
        // Only the language code is stored, e.g. "fr" for Locale.FRANCE.
        RmFire.updatePublicCollectionDat(element.first, local.language)
    }
}
