/*
 * Runs a card-matching game: on creation it loads collections and statistics through RmFire,
 * builds an ordered queue of cards and deals them in steps of five as left/right pairs whose right
 * column is shuffled. The UI toggles one selected card per column with selectRow1/selectRow2,
 * tests a pair with checkMatchesRow1/2 and records misses with errorAnswer. checkFinish moves to
 * the next step once every left card is hidden. After the last step it publishes the error count
 * and finished flag, then launches the in-app review flow requested during init.
 */
package com.zaldenia.flashcards.matches

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.database.ValueEventListener
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.data.firebase.StatDat
import com.zaldenia.flashcards.main.CardModel
import com.zaldenia.flashcards.utils.Analytics

class MatchesViewModel(app: Application) : AndroidViewModel(app) {
    // for card data
    private var cardsPlayer: MutableList<CardModel> = mutableListOf()

    /**
     * allSteps is the number of five-card rounds; currentStep counts how many rounds have been
     * dealt so far.
     */
    private var allSteps = 0
    private var currentStep = 0
    /**
     * A set, so a card missed several times adds only once to errorsCount.
     */
    private var errorsIds: HashSet<String> = hashSetOf()

    val currentPlayCards by lazy { MutableLiveData<List<Pair<CardMatches, CardMatches>>>(emptyList()) }
    val allStepsField by lazy { MutableLiveData(0) }
    val currentStepField by lazy { MutableLiveData(0) }
    val finishedAll by lazy { MutableLiveData(false) }
    val errorsCount by lazy { MutableLiveData(0) }
    val countCards by lazy { MutableLiveData(3) }

    // for logs
    private val analytics: Analytics = Analytics(app)

    //    reviewManager
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(app)
    /**
     * Stays null until the review request succeeds; while null, showReviewInfo does nothing.
     */
    private var reviewInfo: ReviewInfo? = null

    // for firebase db listener
    private var listenerCollections: ValueEventListener? = null

    /**
     * Statistics are fetched inside the collections callback, so allCardsInit runs only once both
     * results have arrived.
     */
    init {
        // get flashcards
        listenerCollections = RmFire.getColls { _, colls ->
            RmFire.getStatistics { _, statistics ->
                allCardsInit(colls, statistics)
            }
        }
        // info for review;
        reviewManager.requestReviewFlow().addOnCompleteListener { request: Task<ReviewInfo> ->
            if (request.isSuccessful) {
                // We can get the ReviewInfo object
                reviewInfo = request.result
            }
        }
    }

    private fun allCardsInit(
        rawList: Map<String, CollectionDat>,
        statistics: HashMap<String, StatDat>
    ) {
        // an education collection is played in its own order only when it is the single active one
        var educationColl = false
        val listNotSorted = rawList.flatMap { coll ->
            if (coll.value.education && coll.value.active && rawList.values.count { it.active } == 1) {
                educationColl = true
                coll.value.cards.toSortedMap().map { card ->
                    CardModel(coll.key, card.key, card.value)
                }
            } else if (coll.value.active && !coll.value.education) {
                coll.value.cards.map { card ->
                    CardModel(coll.key, card.key, card.value)
                }
            } else {
                // Inactive collections, and education collections that share play with other
                // active ones, add no cards.
                emptyList()
            }
        }

        cardsPlayer = if (educationColl) {
            listNotSorted.toMutableList()
        } else {
            algorithmSortedFlashcards(
                listNotSorted,
                statistics
            )
        }

        // A leftover of three or four cards gets its own short step, while one or two are dropped.
        // With 13 cards, 13/5 = 2 and 13%5 = 3 > 2 gives 3 steps and countCards = 13. With 12
        // cards it gives 2 steps and countCards = min(12, 10) = 10.
        allSteps = cardsPlayer.size / 5
        if (cardsPlayer.size % 5 > 2) allSteps += 1
        allStepsField.value = allSteps
        // Only the cards of the steps are played and scored; the one or two left over are not.
        countCards.value = minOf(cardsPlayer.size, allSteps * 5)

        calcNextCurrentSteps()
    }

    //logic for sort
    private fun algorithmSortedFlashcards(
        listNotSorted: List<CardModel>, statistics: HashMap<String, StatDat>
    ): MutableList<CardModel> {
        // New cards are those with no statistics entry.
        val newCards = listNotSorted.filter { !statistics.containsKey(it.cardId) }.shuffled()
        val startCards = newCards.associateBy { it.cardId }
        val planneds =
            listNotSorted.filter { statistics[it.cardId]?.postpone == 1 }.shuffled()
        val plannedCards = planneds.associateBy { it.cardId }
        val memCrds = listNotSorted.filter {
            statistics[it.cardId]?.opened == 1 && statistics[it.cardId]?.remember == 1
        }.shuffled()
        val memorizedCards = memCrds.associateBy { it.cardId }
        // Map plus keeps each key at its first position, so the order is new, then postponed, then
        // remembered cards. A card in two groups stays at its earlier place.
        val sortedCards = startCards + plannedCards + memorizedCards

        // Every card is added here in random order, so cards in none of the groups follow the
        // rest, and duplicates keep their earlier position.
        val wrongCards = listNotSorted.shuffled().associateBy { it.cardId }
        return (sortedCards + wrongCards).values.toMutableList()
    }

    private fun calcNextCurrentSteps(): Boolean {
        if (currentStep < allSteps) {
            // The last step may take fewer than five cards, at least three per the step count
            // above.
            val nextList = cardsPlayer.take(5)
            cardsPlayer.removeAll(nextList)
            currentStep += 1
            // Row i pairs left card i with an unrelated right card, so matches are judged by
            // cardId, not by row.
            val shuffledWords = nextList.shuffled()

            currentPlayCards?.value = nextList.mapIndexed { i, card ->
                Pair(CardMatches(card), CardMatches(shuffledWords[i]))
            }

            currentStepField?.value = currentStep
            // false means a new step was dealt; true means no steps are left.
            return false
        }
        return true
    }

    override fun onCleared() {
        listenerCollections?.let {
            // Detaches the collections listener so it stops calling back into a cleared view
            // model.
            RmFire.removeListenerCollections(it)
        }
        super.onCleared()
    }

    // when left click, unselect the other left cards and toggle the clicked one
    fun selectRow1(rowCards: Pair<CardMatches, CardMatches>) {
        currentPlayCards?.value?.let { rows ->
            for (card in rows) {
                // Only one left card stays selected; the clicked card is toggled separately below.
                if (card.first.selected && rowCards.first.card.cardId != card.first.card.cardId) card.first.selected =
                    !card.first.selected
            }
        }
        rowCards.first.selected = !rowCards.first.selected
        //reinit array for fragment notify
        val list = currentPlayCards?.value
        // Observers receive null before the list, so they must accept a null value.
        currentPlayCards?.value = null
        currentPlayCards?.value = list
    }

    // when right click, unselect the other right cards and toggle the clicked one
    fun selectRow2(rowCards: Pair<CardMatches, CardMatches>) {
        currentPlayCards?.value?.let { rows ->
            for (card in rows) {
                if (card.second.selected && rowCards.second.card.cardId != card.second.card.cardId) card.second.selected =
                    !card.second.selected
            }
        }
        rowCards.second.selected = !rowCards.second.selected
        val list = currentPlayCards?.value
        currentPlayCards?.value = null
        currentPlayCards?.value = list
    }

    fun checkMatchesRow1(rowCards: Pair<CardMatches, CardMatches>): Boolean? {
        // Returns null when no right card is selected and visible. On a cardId match, both cards
        // are hidden; selection flags are left as they are.
        return currentPlayCards?.value?.firstOrNull { it.second.selected && it.second.visible }
            ?.let {
                (it.second.card.cardId == rowCards.first.card.cardId).also{ aMatches ->
                    if (aMatches) {
                        it.second.visible = false
                        rowCards.first.visible = false
                    }
                }
            }
    }

    /**
     * Mirror of checkMatchesRow1 with the columns swapped.
     */
    fun checkMatchesRow2(rowCards: Pair<CardMatches, CardMatches>): Boolean? {
        return currentPlayCards?.value?.firstOrNull { it.first.selected && it.first.visible }
            ?.let {
                (it.first.card.cardId == rowCards.second.card.cardId).also { aMatches ->
                    if (aMatches) {
                        it.first.visible = false
                        rowCards.second.visible = false
                    }
                }
            }
    }

    fun checkFinish(activity: ComponentActivity?) {
        // A step is done when every left card is hidden; none is also true on the empty list held
        // before cards load.
        if (currentPlayCards?.value?.none { it.first.visible } == true) {
            // final steps
            if (calcNextCurrentSteps()) {
                // The error count is published only once, after the final step.
                errorsCount?.value = errorsIds.size
                finishedAll?.value = true
                // for show user review dlg
                activity?.let{ showReviewInfo(activity) }
            }
        }
    }

    fun errorAnswer(card: CardMatches) {
        errorsIds.add(card.card.cardId)
    }

    private fun showReviewInfo(activity: ComponentActivity) {
        // Timed before launch so the completion listener can measure how long the flow stayed
        // open.
        val timePreRequestReview = System.currentTimeMillis()
        reviewInfo?.let {
            val flow = reviewManager.launchReviewFlow(activity, it)
            flow.addOnCompleteListener { task ->
                val timePostReview = System.currentTimeMillis()
                // track only when the flow succeeded and took longer than one second
                if (task.isSuccessful && timePostReview - timePreRequestReview > 1000) analytics.trackReviewDlg()
            }
        }
    }
}
