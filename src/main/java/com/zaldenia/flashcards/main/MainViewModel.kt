/*
 * Drives the main flashcard screen: it builds a play deck from the user's active collections,
 * shows the top and next card through LiveData, and records each swipe as remember or postpone.
 * Collection, public-collection and blocked-user data arrive through listeners that are registered
 * lazily on the first read of colls, pubCollections and blocked, and removed in onCleared.
 * Incoming shared links copy a collection and set deepCard, which allCardsInit lands on again
 * after each rebuild until swipeCard clears it. It also ranks and searches public collections,
 * builds share links cached in preferences, runs the seven-second account-deletion countdown, and
 * detects a collection's language before publishing it.
 */
package com.zaldenia.flashcards.main

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.CountDownTimer
import android.util.Base64
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ValueEventListener
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.zaldenia.flashcards.AppCards
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.billing.BillingClientLifecycle
import com.zaldenia.flashcards.data.AppData
import com.zaldenia.flashcards.data.Cache
import com.zaldenia.flashcards.data.DynamicPrivateIds
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RemarkType
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.data.firebase.StatDat
import com.zaldenia.flashcards.utils.Analytics
import com.zaldenia.flashcards.utils.ExcelDownloader
import com.zaldenia.flashcards.utils.PREFIX_LINK
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.TimeUnit

class MainViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Zero-based position of the top card in cardsPlayer; swipeCard can push it to the deck size,
     * and settingPlayCard then wraps it back to 0.
     */
    private var cardIndex: Int = 0
    private var cardsPlayer: List<CardModel> = emptyList()
    /**
     * Filled by allCardsInit from the start of the deck, each time the deck is rebuilt.
     */
    var textFront10: String = ""
    var textBack10: String = ""

    /**
     * Set by cardOpened, reset by settingPlayCard on every card change, and passed along with the
     * swipe result in saveStatistics.
     */
    var openedCard: Boolean = false
    private var timer: CountDownTimer? = null
    private var reviewInfo: ReviewInfo? = null
    private val cache = Cache(AppData::class.java, app)
    /**
     * Loaded once at construction, with defaults when nothing is cached; setUpPersonalization
     * changes this same instance and writes it back.
     */
    private val appData = cache.getCache() ?: AppData()
    private val billingClientLifecycle = (app as AppCards).billingClientLifecycle
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(app)
    private val analytics = Analytics(app)
    /**
     * These stay null until the matching lazy property is first read, so onCleared removes only
     * the listeners that were actually registered.
     */
    private var listenerCollections: ValueEventListener? = null
    private var listenerPublicCollections: ValueEventListener? = null
    private var listenerBlockedUser: ValueEventListener? = null
    val adsPersonalization by lazy { MutableLiveData<Boolean>().apply { value = appData.adsPersonalization } }
    val subscription by lazy { MutableLiveData(false) }
    /**
     * Starts at the deck size when first read, which is 0 before any allCardsInit; after that it
     * is updated on each rebuild.
     */
    val countCardsPlayer by lazy { MutableLiveData<Int>().apply { value = cardsPlayer.size } }
    val aboveCard by lazy { MutableLiveData<CardModel?>() }
    val belowCard by lazy { MutableLiveData<CardModel?>() }
    /**
     * One-based for display (top card at index 0 shows 1); settingPlayCard sets it to 0 only for
     * an empty deck.
     */
    val liveCardIndex by lazy { MutableLiveData<Int>() }
    val reverseOn by lazy { MutableLiveData(false) }
    val autoplayOn by lazy { MutableLiveData(false) }
    /**
     * Holds the signed-in uid as it was on first read; nothing shown here refreshes it.
     */
    val uid by lazy { MutableLiveData(FirebaseAuth.getInstance().currentUser?.uid) }

    val deepCountCards by lazy { MutableLiveData<Long?>() }
    val deepUsrName by lazy { MutableLiveData<String?>() }

    val deepTitle by lazy { MutableLiveData<String>() }
    val deepSubtitle by lazy { MutableLiveData<String>() }
    val deepUsrPhoto by lazy { MutableLiveData<String?>() }
    val deepDlgActive by lazy { MutableLiveData(false) }
    val onDialogDeleteUserAccount by lazy { MutableLiveData(false) }
    val tickTimeDeleteUserAccount by lazy { MutableLiveData(0) }
    private val languageIdentifier = LanguageIdentification.getClient()

    val moders by lazy { ModersInit() }

    /**
     * The linked card stays here until the next swipe, so that each rebuild of the deck while the
     * copy settles (the copy, then the other collections switched off) lands on it again.
     */
    private var deepCard: CardId? = null

    /**
     * A shared link names a collection: its dialog is filled, the collection is copied to mine, and
     * the deck lands on the collection's first card. The app's LiveData outlives this view model,
     * so both link observers are removed when it is cleared.
     */
    val dynamicPrivateIds: MutableLiveData<DynamicPrivateIds> =
        (app as AppCards).dynamicPrivateIds.apply {
            observeForever(Observer<DynamicPrivateIds?> {
                if (it != null) {
                    RmFire.getCollectionByUIDAndId(it.uid, it.collectionId) { status, collection ->
                        if (collection != null) {
                            val cardId: CardId
                            try {
                                // Note on the cardId used below: it is trusted only after the card
                                // at its position is found to carry the same key and front text.
                                cardId = firstCardId(it.collectionId, collection.cards)
                            } catch (e: Exception) {
                                // A collection without cards sends the deck back to its first
                                // card.
                                cardIndex = 0
                                settingPlayCard()
                                return@getCollectionByUIDAndId
                            }
                            val byIdCards = collection.cards
                            val byIdCardFirst = byIdCards.entries.elementAtOrNull(cardId.cardIndex)
                            // If the card at that position has a different key or front, the link
                            // is dropped: nothing is copied and the deck does not move.
                            if (byIdCardFirst != null
                                && byIdCardFirst.key == cardId.cardKey
                                && byIdCardFirst.value.front == cardId.frontText
                            ) {
                                // The copy runs before landOnCard; if the copied card is not in
                                // the deck yet, landOnCard only stores deepCard, and the next
                                // allCardsInit lands on it.
                                DynamicPrivateCopyHandler(this@MainViewModel, it).invoke(status, collection)
                                landOnCard(cardId)
                            }
                        }
                    }
                }
            }.also { observer -> addCloseable { removeObserver(observer) } })
        }
    val dynamicPublicId: MutableLiveData<String> =
        (app as AppCards).dynamicPublicId.apply {
            observeForever(Observer<String?> {
                if (it != null) {
                    // Same flow as the private link, but here the collection is used without a
                    // null check.
                    RmFire.getPublicCollectionById(it) { status, collection ->
                        val cardId: CardId
                        try {
                            cardId = firstCardId(it, collection.cards)
                        } catch (e: Exception) {
                            cardIndex = 0
                            settingPlayCard()
                            return@getPublicCollectionById
                        }
                        val byIdCards = collection.cards
                        val byIdCardFirst =
                            byIdCards.entries.elementAtOrNull(cardId.cardIndex)
                        if (byIdCardFirst != null
                            && byIdCardFirst.key == cardId.cardKey
                            && byIdCardFirst.value.front == cardId.frontText
                        ) {
                            DynamicPublicIdCallback(this@MainViewModel, it).invoke(status, collection)
                            landOnCard(cardId)
                        }
                    }
                }
            }.also { observer -> addCloseable { removeObserver(observer) } })
        }

    /**
     * Shows the linked card on top, found by its key in the deck, and keeps it in deepCard for the
     * rebuilds in allCardsInit until swipeCard clears it.
     */
    private fun landOnCard(linked: CardId) {
        deepCard = linked
        val index = cardsPlayer.indexOfFirst { it.cardId == linked.cardKey }
        // A card missing from the deck gives -1; deepCard stays set, so a later rebuild in
        // allCardsInit tries again.
        if (index < 0) return
        cardIndex = index
        liveCardIndex.value = cardIndex + 1
        settingPlayCard()
    }

    val photoUsr by lazy { PhotoUsrInit() }
    val nameUsr by lazy { NameUsrInit() }

    init {
        viewModelScope.launch {
            // collectLatest drops work on an older purchase list when a new one arrives. The
            // subscription flag is read from subscriptionState, not from this list, and the loop
            // reports at most one auto-renewing purchase per emission.
            billingClientLifecycle.purchases.collectLatest { purchases ->
                subscription.value = billingClientLifecycle.subscriptionState.value == BillingClientLifecycle.Companion.SubscriptionState.SUBSCRIPTION_ACTION
                for (purchase in purchases) {
                    if (purchase.isAutoRenewing) {
                        RmFire.setSubscriptionActive()
                        break
                    }
                }
            }
        }
        // Review info is fetched up front; if the request fails, reviewInfo stays null and
        // showReviewInfo does nothing.
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                reviewInfo = request.result
            }
        }
    }

    /**
     * Orders public collections in three groups: those in the device language, then English, then
     * the rest, each group by card count, largest first. Example: on a German device, German
     * collections of 40 and 12 cards come first, then English ones, then all others. On an English
     * device the first two groups are the same, and map + keeps each key at its first position, so
     * no collection appears twice.
     */
    internal fun collectionSortingAlgorithm(map: Map<String, PublicCollectionDat>): Map<String, PublicCollectionDat> {
        val deviceLanguage = Locale.getDefault().language
        val mapForLocalLanguage = map.filterValues {
            it.language == deviceLanguage
        }.toList()
        val mapForEN = map.filterValues {
            it.language == Locale.ENGLISH.language
        }.toList()
        val mapForOther = map.filterKeys {
            if (mapForLocalLanguage.toMap().containsKey(it)) {
                return@filterKeys false
            }
            if (mapForEN.toMap().containsKey(it)) {
                return@filterKeys false
            }
            return@filterKeys true
        }.toList()

        val endMapLocal =
            mapForLocalLanguage.sortedByDescending { it.second.cards.size }.toMap()
        val endMapEN = mapForEN.sortedByDescending { it.second.cards.size }.toMap()
        val endMap = mapForOther.sortedByDescending { it.second.cards.size }.toMap()

        return endMapLocal + endMapEN + endMap
    }

    internal fun allCardsInit(
        list: Map<String, CollectionDat>,
        statistics: HashMap<String, StatDat>,
    ) {
        var sortByIndex = false
        // Only active collections give cards. A learning collection gives cards only when it is
        // the single active collection; in that case no other collection is active, so the deck
        // holds just its cards.
        val cards = list.entries.flatMap {
            if (it.value.education && it.value.active) {
                // a learning collection is played in its own order only when it is the single active one
                if (list.values.count { it.active } == 1) {
                    sortByIndex = true
                    // toSortedMap orders the cards by their string keys in natural order, and that
                    // is the play order for a learning collection.
                    it.value.cards.toSortedMap().map { entry ->
                        CardModel(it.key, entry.key, entry.value)
                    }
                } else {
                    emptyList()
                }
            } else if (it.value.active && !it.value.education) {
                it.value.cards.map { entry ->
                    CardModel(it.key, entry.key, entry.value)
                }
            } else {
                emptyList()
            }
        }
        cardsPlayer = if (sortByIndex) {
            cards
        } else {
            algorithmSortedFlashcards(cards, statistics)
        }
        countCardsPlayer.value = cardsPlayer.size
        // Each rebuild starts again at the first card; the deepCard check right after moves to a
        // linked card if one is pending.
        cardIndex = 0
        liveCardIndex.value = cardIndex + 1
        settingPlayCard()
        deepCard?.let { landOnCard(it) }
        // Takes the first 16 cards in play order, fronts and backs apart; an empty deck gives an
        // empty string.
        textBack10 = cardsPlayer.take(16).joinToString(transform = CardModelBackText)
        textFront10 = cardsPlayer.take(16).joinToString(transform = CardModelFrontText)
    }

    private fun algorithmSortedFlashcards(
        listNotSorted: List<CardModel>,
        statistics: HashMap<String, StatDat>,
    ): List<CardModel> {
        // Builds the play order in four parts: cards with no statistics, then postponed cards,
        // then cards opened and remembered, each shuffled, then every card shuffled again. Map +
        // keeps a key at its first position, so a card placed earlier is not repeated. Example: A
        // new, B postponed, C remembered, D none of these gives A, B, C, then D. Cards are keyed
        // by cardId, so each id appears once.
        val sortedA = listNotSorted.filter { !statistics.containsKey(it.cardId) }.shuffled().associateBy { it.cardId }
        val sortedB = listNotSorted.filter { statistics[it.cardId]?.postpone == 1 }.shuffled().associateBy { it.cardId }
        val sortedC = listNotSorted.filter { (statistics[it.cardId]?.let { stat -> (stat.opened == 1 && stat.remember == 1) } ?: false) }.shuffled().associateBy { it.cardId }
        val filteredFirstPart = sortedA + sortedB + sortedC
        val filteredSecondPart = listNotSorted.shuffled().associateBy { it.cardId }
        return (filteredFirstPart + filteredSecondPart).toList().map { it.second }
    }

    /**
     * Fills aboveCard and belowCard from cardIndex. With more than one card it shows the card at
     * the index and the next one, or the last card alone at the end. Past the end it wraps to 0.
     * Example: with 3 cards, swiping at index 2 gives index 3, which wraps to index 0 and shows 1.
     */
    private fun settingPlayCard() {
        if (cardsPlayer.size > 1) {
            if (cardsPlayer.size > cardIndex + 1) {
                aboveCard.value = cardsPlayer[cardIndex]
                belowCard.value = cardsPlayer[cardIndex + 1]
            } else if (cardsPlayer.size > cardIndex) {
                aboveCard.value = cardsPlayer[cardIndex]
                belowCard.value = null
            } else {
                cardIndex = 0
                liveCardIndex.value = cardIndex + 1
                aboveCard.value = cardsPlayer[cardIndex]
                belowCard.value = cardsPlayer[cardIndex + 1]
            }
        } else if (cardsPlayer.size == 1) {
            cardIndex = 0
            liveCardIndex.value = cardIndex + 1
            aboveCard.value = cardsPlayer[0]
            belowCard.value = null
        } else {
            cardIndex = 0
            // An empty deck shows 0 instead of 1, so the display can tell that there are no cards.
            liveCardIndex.value = cardIndex
            aboveCard.value = null
            belowCard.value = null
        }
        openedCard = false
    }

    val colls by lazy {
        MutableLiveData<Map<String, CollectionDat>>().apply {
            // Reading colls the first time registers the collections listener; its handler fills
            // this LiveData.
            listenerCollections = RmFire.getColls(CollectionsLoadedHandler(this, this@MainViewModel))
        }
    }

    val pubCollections by lazy {
        MutableLiveData<Map<String, PublicCollectionDat>>().apply {
            // As with colls, the listener is registered on first read and kept for onCleared.
            listenerPublicCollections =
                RmFire.getPublicCollection(PubCollectionsCallback(this@MainViewModel, this))
        }
    }

    val searchPubCollections by lazy { MutableLiveData<Map<String, PublicCollectionDat>>() }

    val blocked by lazy {
        MutableLiveData<Boolean>().apply {
            // The blocked flag comes only from this listener, registered on first read.
            listenerBlockedUser = RmFire.getBlockedUser(BlockedStatusHandler(this))
        }
    }

    fun onDeleteElement(col: Map.Entry<String, CollectionDat>) {
        RmFire.deleteCollection(
            key = col.key,
            collection = col.value
        )
    }

    fun chengActive(checked: Boolean, course: Map.Entry<String, CollectionDat>) {
        RmFire.chengActive(checked, course)
    }

    fun previousCard() {
        // At the first card the index stays 0, and the same card is shown again.
        if (cardIndex > 0) cardIndex--
        liveCardIndex.value = cardIndex + 1
        settingPlayCard()
    }

    fun onDestroy() {
        (getApplication<Application>() as? AppCards)?.billingClientLifecycle?.onDestroy()
    }

    fun swipeCard(to: Int) {
        // Clearing the link here means later rebuilds start at the first card instead of jumping
        // back to the linked one.
        deepCard = null
        // This must run before the index moves: saveStatistics reads aboveCard, which is still the
        // card being swiped.
        saveStatistics(to = to)
        cardIndex++
        liveCardIndex.value = cardIndex + 1
        settingPlayCard()
    }

    private fun saveStatistics(to: Int) { //-1 RM 1 postpone 0 nothing
        if (to == -1) {
            // Reading colls here registers its listener if nothing has read it yet. A card whose
            // collection is unknown, or belongs to a learning collection, records nothing.
            aboveCard.value?.let { cardModel ->
                val collection = colls.value?.get(cardModel.collectionId)
                if (collection != null) {
                    if (!collection.education) {
                        RmFire.cardRemember(cardModel.cardId, openedCard)
                    }
                }
            }
        } else if (to == 1) {
            aboveCard.value?.let { cardModel ->
                val collection = colls.value?.get(cardModel.collectionId)
                if (collection != null) {
                    if (!collection.education) {
                        RmFire.cardPostpone(cardModel.cardId, openedCard)
                    }
                }
            }
        }
    }

    fun cardOpened() {
        // With no card on top the flag stays false, so an empty deck never counts as opened.
        if (aboveCard.value != null) {
            openedCard = true
        }
    }

    fun publicCollection(element: Map.Entry<String, CollectionDat>) {
        // Publishing waits for language detection; the detected code goes to the handler, which
        // receives the collection entry.
        detectLanguageCollection(element.value, DetectLanguageHandler(PublicCollectionCallback(element)))
    }

    fun removeFromPublication(course: Map.Entry<String, CollectionDat>) {
        RmFire.removeFromPublication(clsID = course.key)
        // The entry is removed from the local map at once, and the search results are reset to the
        // full list, which drops any active filter.
        pubCollections.value = pubCollections.value?.toMutableMap()?.apply {
            remove(course.key)
        }
        searchPubCollections.value = pubCollections.value
    }

    fun removeFromPublication(course: Pair<String, PublicCollectionDat>) {
        RmFire.removeFromPublication(clsID = course.first)
        // Same local update as the overload above, keyed by the pair's first value.
        pubCollections.value = pubCollections.value?.toMutableMap()?.apply {
            remove(course.first)
        }
        searchPubCollections.value = pubCollections.value
    }

    fun copyCollections(element: Pair<String, PublicCollectionDat>) {
        RmFire.copyCollection(colID = element.first, pubCd = element.second)
        analytics.trackAddedMyselfCollection()
    }

    fun makeComplaint(remarkCollectionID: String, type: RemarkType, text: String = "") {
        RmFire.addOrUpdateRemark(remarkCollectionID, type = type.type, textFull = text)
    }

    fun onSendMessage(remarkCollectionID: String, text: String) {
        RmFire.addOrUpdateRemark(
            collectionID = remarkCollectionID,
            type = RemarkType.MESSAGE.type,
            textFull = text
        )
    }

    fun sendAppeal(text: String) {
        RmFire.appeal(text)
    }

    fun textSearch(text: String) {
        // Matching is case-sensitive on title or subtitle; with no public collections loaded, the
        // result is an empty map.
        if (text.isNotEmpty()) {
            searchPubCollections.value =
                pubCollections.value?.filter { it.value.title.contains(text) || it.value.subtitle.contains(text) } ?: mapOf()
        } else {
            searchPubCollections.value = pubCollections.value ?: mapOf()
        }
    }

    fun sharePrivateCollection(item: Map.Entry<String, CollectionDat>) {
        val prefs =
            getApplication<Application>().getSharedPreferences(SHARED_NAME_LINKS, MODE_PRIVATE)
        // A link is built once per collection and stored under "private_" plus its key; the empty
        // default means none is stored yet.
        val uriStringPref = prefs.getString("private_" + item.key, "")
        if (uriStringPref.isNullOrEmpty()) {
            val url =
                "https://play.google.com/store/apps/details?id=${getApplication<Application>().packageName}&referrer=utm_source%3Dflashcards%26utm_medium%3Dprivate%26utm_content%3D${uid.value}~${item.key}"
            // Base64.DEFAULT breaks its output into lines, and the newlines are removed so the
            // shared link is one line of text.
            val base64Url =
                Base64.encodeToString(url.toByteArray(charset = Charsets.UTF_8), Base64.DEFAULT)
                    .replace("\n", "")
            val uriString = "$PREFIX_LINK$base64Url"
            val sharingIntent = Intent().apply {
                type = "text/plain"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, uriString)
            }
            prefs.edit()
                .putString("private_" + item.key, uriString)
                .apply()
            with(Intent.createChooser(sharingIntent,
                getApplication<Application>().getString(R.string.share_three_points))) {
                // The activity is started from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                flags = FLAG_ACTIVITY_NEW_TASK
                getApplication<Application>().startActivity(this)
            }
        } else {
            // A stored link is shared as is, so later shares of the same collection send the same
            // text.
            val sharingIntent = Intent().apply {
                type = "text/plain"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, uriStringPref)
            }

            with(Intent.createChooser(sharingIntent,
                getApplication<Application>().getString(R.string.share_three_points))) {
                flags = FLAG_ACTIVITY_NEW_TASK
                getApplication<Application>().startActivity(this)
            }
        }
    }

    /**
     * Same flow as sharePrivateCollection, but stored under "public_" plus the key, and the link
     * carries only the collection key, without the uid.
     */
    fun sharePublicCollection(element: Pair<String, PublicCollectionDat>) {
        val prefs =
            getApplication<Application>().getSharedPreferences(SHARED_NAME_LINKS, MODE_PRIVATE)
        val uriStringPref = prefs.getString("public_" + element.first, "")
        if (uriStringPref.isNullOrEmpty()) {
            val url =
                "https://play.google.com/store/apps/details?id=${getApplication<Application>().packageName}&referrer=utm_source%3Dflashcards%26utm_medium%3Dpublic%26utm_content%3D${element.first}"
            val base64Url =
                Base64.encodeToString(url.toByteArray(charset = Charsets.UTF_8), Base64.DEFAULT)
                    .replace("\n", "")
            val uriString = "$PREFIX_LINK$base64Url"
            val sharingIntent = Intent().apply {
                type = "text/plain"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, uriString)
            }
            prefs.edit()
                .putString("public_" + element.first, uriString)
                .apply()
            with(Intent.createChooser(sharingIntent,
                getApplication<Application>().getString(R.string.share_three_points))) {
                flags = FLAG_ACTIVITY_NEW_TASK
                getApplication<Application>().startActivity(this)
            }
        } else {
            val sharingIntent = Intent().apply {
                type = "text/plain"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, uriStringPref)
            }
            with(Intent.createChooser(sharingIntent,
                getApplication<Application>().getString(R.string.share_three_points))) {
                flags = FLAG_ACTIVITY_NEW_TASK
                getApplication<Application>().startActivity(this)
            }
        }
    }

    fun deleteUserAccount() {
        onDialogDeleteUserAccount.value = true

        // The shown counter starts at 7 to match the timer length; any earlier timer is cancelled,
        // so only one countdown runs.
        tickTimeDeleteUserAccount.value = 7
        timer?.cancel()
        timer = createCountDownTimer().start()
    }

    private fun createCountDownTimer() =
        object : CountDownTimer(TimeUnit.SECONDS.toMillis(7), TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {
                // Remaining time is cut down to whole seconds, for example 6500 ms shows 6;
                // onFinish sets the last value to 0.
                tickTimeDeleteUserAccount.value = (millisUntilFinished / 1000f).toInt()
            }

            override fun onFinish() {
                tickTimeDeleteUserAccount.value = 0
            }
        }

    fun dismissDeleteAccount() {
        onDialogDeleteUserAccount.value = false
        // The counter keeps its last value after a cancel; the next deleteUserAccount sets it back
        // to 7.
        timer?.cancel()
    }

    fun confirmDeleteAccount(activity: ComponentActivity?) {
        // The user is signed out and the activity left only in the callback; the dialog closes
        // right away.
        RmFire.dismissDeleteAccount(DeleteAccountHandler(activity, this))
        onDialogDeleteUserAccount.value = false
    }

    // remove the Firebase listeners that were registered
    override fun onCleared() {
        listenerBlockedUser?.let {
            RmFire.removeListenerBlockedUser(it)
        }
        listenerCollections?.let {
            RmFire.removeListenerCollections(it)
        }
        listenerPublicCollections?.let {
            RmFire.removeListenerPublicCollections(it)
        }
        // The language client is closed here along with the listeners, so no language detection
        // can start after this.
        languageIdentifier.close()
        super.onCleared()
    }

    fun setUpPersonalization(it: Boolean) {
        // The LiveData and the cached AppData are updated together, so the setting read at the
        // next start matches what is shown now.
        adsPersonalization.value = it
        appData.adsPersonalization = it
        cache.sava(appData)
    }

    fun showReviewInfo(activity: ComponentActivity) {
        val time = System.currentTimeMillis()
        reviewInfo?.let {
            val flow = reviewManager.launchReviewFlow(activity, it)
            flow.addOnCompleteListener { task ->
                if (task.isSuccessful && System.currentTimeMillis() - time > 1000) {
                    analytics.trackReviewDlg()
                }
            }
        }
    }

    fun saveXls(activity: ComponentActivity, element: Pair<String, PublicCollectionDat>) {
        // Exports a public collection; saveXlsTheir below does the same for one of the user's own
        // collections.
        ExcelDownloader(activity, viewModelScope).saveFile(element.second)
    }

    fun saveXlsTheir(activity: ComponentActivity, course: Map.Entry<String, CollectionDat>) {
        ExcelDownloader(activity, viewModelScope).saveFile(course.value)
    }

    private fun detectLanguageCollection(
        collectionDat: CollectionDat,
        callback: (languageCode: String) -> Unit,
    ) {
        // Uses up to 16 cards' front and back text plus subtitle and title. The separators keep
        // the text from being empty: a collection with no cards and empty titles still gives ", ,
        // ".
        val textDetect = collectionDat.cards.values.toList().take(16).joinToString {
            "${it.front}, ${it.back}"
        } + ", ${collectionDat.subtitle}, ${collectionDat.title}"
        detectLanguage(textDetect, callback)
    }

    private fun detectLanguage(
        textDetect: String,
        callback: (languageCode: String) -> Unit,
    ) {
        if (textDetect.isNotEmpty()) {
            languageIdentifier.identifyLanguage(textDetect)
                .addOnSuccessListener { languageCode ->
                    callback(languageCode)
                }
                .addOnFailureListener {
                    // On failure the device language is used, so the callback runs whether
                    // detection succeeds or not.
                    callback.invoke(Locale.getDefault().language)
                }
        }
    }

    companion object {
        /**
         * Name of the preferences file that holds the cached share links.
         */
        const val SHARED_NAME_LINKS = "shared_name_links"
    }
}
