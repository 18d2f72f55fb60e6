/*
 * Reads and writes the flashcard app's data in the Firebase Realtime Database: each user's
 * collections, card statistics and flags under users/<uid>, and the shared nodes collections,
 * remarks, appeals and moders. Reads report back through an endBlock callback with a FireStatus
 * and a value; on cancellation they pass a fallback such as an empty map, empty string, false or a
 * blank object. One-shot reads use addListenerForSingleValueEvent. Live reads return their
 * listener, which must later go to the matching removeListener method on the same path. Writes
 * return nothing and are not awaited. The user-scoped methods do nothing when no one is signed in.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import kotlin.jvm.internal.Ref

/**
 * Holds no state of its own; each call fetches the FirebaseAuth and FirebaseDatabase instances
 * again.
 */
object RmFire {
    /**
     * Runs once, on the first access to RmFire. Firebase accepts setPersistenceEnabled only before
     * the database instance is used for anything else, so no other code may reach FirebaseDatabase
     * first. Once enabled, single-value reads may be answered from the local cache.
     */
    init {
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
    }

    /**
     * Only tells whether the read finished (OK) or the listener was cancelled (ERROR). A missing
     * node still gives OK with the method's default value.
     */
    enum class FireStatus {
        OK,
        ERROR
    }

    /**
     * Child key written by addOrUpdateRemark when it changes the text of an existing remark.
     */
    private const val TEXT = "text"

    /**
     * Writes lastTime only when users/uid exists, so no record holding nothing but lastTime is made.
     */
    fun updateUserActiveTime() {
        // When no user is signed in, the chain stops at the null uid and nothing is read or
        // written.
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            val userRef = FirebaseDatabase.getInstance().getReference("users/$uid")
            // The listener gets userRef, so it can write back to the same node it has just read.
            userRef.addListenerForSingleValueEvent(UserActiveTimeListener(userRef))
        }
    }

    /**
     * Sets up a first-time account: if users/<uid> is absent, it is seeded from the edu node
     * through copyEdu.
     */
    fun createUserSetting(
        endBlock: (FireStatus) -> Unit
    ) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().apply {
                val userRef = getReference("users/$uid")
                userRef.addListenerForSingleValueEvent(
                    object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            // An existing user node is left as it is. Only a missing one triggers
                            // the copy.
                            if (!snapshot.exists()) {
                                copyEdu(this@apply, endBlock, uid)
                            }
                            // OK is reported once this read finishes, before copyEdu's own read is
                            // answered. If copyEdu's read is later cancelled, the same endBlock
                            // also gets ERROR, so a caller can receive two calls.
                            endBlock(FireStatus.OK)
                        }

                        override fun onCancelled(error: DatabaseError) {
                            endBlock(FireStatus.ERROR)
                        }
                    }
                )
            }
        }
    }

    /**
     * Reads the whole edu node once and passes the snapshot to CopyEduListener with a no-op
     * callback. Its onCancelled is the only path that reaches endBlock.
     */
    fun copyEdu(db: FirebaseDatabase, endBlock: (FireStatus) -> Unit, uid: String) {
        db.reference.child("edu").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // edu/<device language> or edu/en is pushed as an education collection; endBlock
                // was called by createUserSetting already.
                CopyEduListener({}, db, uid).onDataChange(snapshot)
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR)
            }
        })
    }

    /**
     * Live listener on users/<uid>/blocked. It fires once with the current value and again on
     * every change, for example when blockUserAdmin or acceptAppeal writes it.
     */
    fun getBlockedUser(endBlock: (FireStatus, Boolean) -> Unit
    ): ValueEventListener? {
        val value = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing flag counts as not blocked. A present value is cast straight to
                // Boolean, so the node is expected to hold true or false.
                val blockStatus = if (snapshot.exists()) {
                    snapshot.value as Boolean
                } else {
                    false
                }
                endBlock(FireStatus.OK, blockStatus)
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR, false)
            }
        }
        // With no signed-in user the listener is never attached, but it is still returned.
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("blocked")
                .addValueEventListener(value)
        }
        return value
    }

    /**
     * Must receive the listener returned by getBlockedUser and is resolved against the current
     * uid. If the user changed in between, the path differs from the one it was attached to.
     */
    fun removeListenerBlockedUser(listener: ValueEventListener) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("blocked")
                .removeEventListener(listener)
        }
    }

    /**
     * One-shot query that returns only the collections whose active child equals true. The map is
     * keyed by collection id.
     */
    fun getCollsActive(
        endBlock: (FireStatus, Map<String, CollectionDat>) -> Unit
    ) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls")
                .orderByChild("active").equalTo(true)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        val map = HashMap<String, CollectionDat>()
                        for (sn in snapshot.children) {
                            val k = sn.key.toString()
                            // The !! makes the whole callback throw if a child's getValue comes
                            // back null. getPublicCollection and getRemarks skip such children
                            // instead.
                            val value = sn.getValue(CollectionDat::class.java)!!
                            map[k] = value
                        }
                        endBlock(FireStatus.OK, map)
                    }

                    override fun onCancelled(error: DatabaseError) {
                        endBlock(FireStatus.ERROR, hashMapOf())
                    }
                })
        }
    }

    /**
     * Live listener on a single private collection. Each change to it calls endBlock again, until
     * removeListenerCollectionById is given the same clsID and listener.
     */
    fun getCollectionById(
        clsID: String,
        endBlock: (FireStatus, CollectionDat) -> Unit
    ): ValueEventListener? {
        val value = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing node, or one that maps to null, is reported as OK with a blank
                // CollectionDat. Callers cannot tell that apart from an empty collection.
                if (snapshot.exists()) {
                    endBlock(
                        FireStatus.OK,
                        snapshot.getValue(CollectionDat::class.java) ?: CollectionDat()
                    )
                } else {
                    endBlock(FireStatus.OK, CollectionDat())
                }
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR, CollectionDat())
            }
        }
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(clsID)
                .addValueEventListener(value)
        }
        return value
    }

    /**
     * The clsID must be the one used in getCollectionById, or the listener stays attached to the
     * old path.
     */
    fun removeListenerCollectionById(clsID: String, listener: ValueEventListener) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(clsID)
                .removeEventListener(listener)
        }
    }

    /**
     * Live listener on all of the user's collections. The full map is rebuilt on every change, so
     * each call hands over a fresh map rather than a delta.
     */
    fun getColls(
        endBlock: (FireStatus, Map<String, CollectionDat>) -> Unit
    ): ValueEventListener? {
        val value = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val map = hashMapOf<String, CollectionDat>()
                for (sn in snapshot.children) {
                    val k = sn.key.toString()
                    val value = sn.getValue(CollectionDat::class.java)!!
                    map[k] = value
                }
                endBlock(FireStatus.OK, map)
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR, emptyMap())
            }
        }
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls")
                .addValueEventListener(value)
        }
        return value
    }

    /**
     * Pairs with getColls and detaches from the same users/<uid>/colls path.
     */
    fun removeListenerCollections(listener: ValueEventListener) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls")
                .removeEventListener(listener)
        }
    }

    /**
     * deletes the collection and statistics
     * @param key Collection id
     * @param collection Collection object
     */
    fun deleteCollection(key: String, collection: CollectionDat) {
        // Two kinds of removal are issued separately and not as one atomic update: first the
        // collection node, then one statistics/<cardKey> node per card key. Card keys come from
        // the passed object, not from the stored one. For example, cards {a, b} remove
        // statistics/a and statistics/b.
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(key)
                .removeValue()
            for (card in collection.cards) {
                FirebaseDatabase.getInstance().reference.child("users").child(uid).child("statistics")
                    .child(card.key).removeValue()
            }
        }
    }

    /**
     * Statistics are keyed by card id, the same keys that cardRemember, cardPostpone and
     * deleteCollection use.
     */
    fun getStatistics(endBlock: (FireStatus, HashMap<String, StatDat>) -> Unit) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("statistics")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        val map = hashMapOf<String, StatDat>()
                        // Any exception while mapping a child discards the partial map. The caller
                        // then gets ERROR with an empty map, never a half-filled one.
                        try {
                            for (sn in snapshot.children) {
                                map[sn.key.toString()] = sn.getValue(StatDat::class.java)!!
                            }
                            endBlock(FireStatus.OK, map)
                        } catch (ex: Exception) {
                            endBlock(FireStatus.ERROR, hashMapOf())
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                        endBlock(FireStatus.ERROR, hashMapOf())
                    }
                })
        }
    }

    /**
     * deletes the user
     */
    private fun deleteUser() {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).removeValue()
        }
    }

    /**
     * A missing title and an empty title both come back as OK with "". Only a cancelled read gives
     * ERROR.
     */
    fun getTitleCollection(idColl: String, endBlock: (FireStatus, String) -> Unit) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(idColl)
                .child("title").addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            endBlock(FireStatus.OK, snapshot.getValue(String::class.java) ?: "")
                        } else {
                            endBlock(FireStatus.OK, "")
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                        endBlock(FireStatus.ERROR, "")
                    }
                })
        }
    }

    /**
     * Same as getTitleCollection but reads the shared collections node, so no signed-in user is
     * needed.
     */
    fun getPubTitleCollection(idColl: String, endBlock: (FireStatus, String) -> Unit) {
        FirebaseDatabase.getInstance().reference.child("collections").child(idColl).child("title")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        endBlock(FireStatus.OK, snapshot.getValue(String::class.java) ?: "")
                    } else {
                        endBlock(FireStatus.OK, "")
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    endBlock(FireStatus.ERROR, "")
                }
            })
    }

    /**
     * Same lookup as getTitleCollection for the subtitle child of the private collection.
     */
    fun getSubtitleCollection(idColl: String, endBlock: (FireStatus, String) -> Unit) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(idColl)
                .child("subtitle")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            endBlock(FireStatus.OK, snapshot.getValue(String::class.java) ?: "")
                        } else {
                            endBlock(FireStatus.OK, "")
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                        endBlock(FireStatus.ERROR, "")
                    }
                })
        }
    }

    /**
     * Public-node counterpart of getSubtitleCollection; works without a signed-in user.
     */
    fun getPubSubtitleCollection(idColl: String, endBlock: (FireStatus, String) -> Unit) {
        FirebaseDatabase.getInstance().reference.child("collections").child(idColl).child("subtitle")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        endBlock(FireStatus.OK, snapshot.getValue(String::class.java) ?: "")
                    } else {
                        endBlock(FireStatus.OK, "")
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    endBlock(FireStatus.ERROR, "")
                }
            })
    }

    /**
     * One-shot read of the cards child only, keyed by card id, so the rest of the collection is
     * not downloaded.
     */
    fun getEditCards(
        idColl: String,
        endBlock: (FireStatus, MutableMap<String, CardDat>) -> Unit
    ) {
        // Signed out, no listener is added and endBlock is never called.
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            val value = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val map = mutableMapOf<String, CardDat>()
                    for (sn in snapshot.children) {
                        map[sn.key.toString()] = sn.getValue(CardDat::class.java)!!
                    }
                    endBlock(FireStatus.OK, map)
                }

                override fun onCancelled(error: DatabaseError) {
                    endBlock(FireStatus.ERROR, mutableMapOf())
                }
            }
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(idColl)
                .child("cards")
                .addListenerForSingleValueEvent(value)
        }
    }

    /**
     * Reads cards from the public collection. It needs no user, so endBlock is always eventually
     * called with OK or ERROR.
     */
    fun getPubEditCards(
        idColl: String,
        endBlock: (FireStatus, MutableMap<String, CardDat>) -> Unit
    ) {
        val value = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val map = hashMapOf<String, CardDat>()
                for (sn in snapshot.children) {
                    map[sn.key.toString()] = sn.getValue(CardDat::class.java)!!
                }
                endBlock(FireStatus.OK, map)
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR, hashMapOf())
            }
        }
        FirebaseDatabase.getInstance().reference.child("collections").child(idColl).child("cards")
            .addListenerForSingleValueEvent(value)
    }

    /**
     * updateChildren touches only the active flag, so getCollsActive will include or drop this
     * collection by its key.
     */
    fun chengActive(checked: Boolean, element: Map.Entry<String, CollectionDat>) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(element.key)
                .updateChildren(mapOf("active" to checked))
        }
    }

    /**
     * updateChildren replaces each listed child as a whole. The stored cards map becomes exactly
     * the passed one, while children not listed, such as status or copyCount, are kept.
     */
    fun updatePubCollectionById(
        title: String,
        subtitle: String,
        cards: MutableMap<String, CardDat>,
        idColl: String,
        language: String
    ) {
        FirebaseAuth.getInstance().currentUser?.let { user ->
            user.uid?.let {
                // count is written from cards.size, so the two fields stay in step. For example,
                // 12 cards store count 12.
                FirebaseDatabase.getInstance().reference.child("collections").child(idColl).updateChildren(
                    mapOf(
                        "title" to title,
                        "subtitle" to subtitle,
                        "cards" to cards,
                        "count" to cards.size,
                        "language" to language
                    )
                )
            }
        }
    }

    fun updateCollectionById(
        title: String,
        subtitle: String,
        cards: MutableMap<String, CardDat>,
        idColl: String
    ) {
        // Same replace-per-child rule as updatePubCollectionById, without the language field, on
        // the user's own copy.
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(idColl)
                .updateChildren(
                    mapOf(
                        "title" to title,
                        "subtitle" to subtitle,
                        "cards" to cards,
                        "count" to cards.size
                    )
                )
        }
    }

    /**
     * push() makes a new unique key for each call, so calling it twice creates two collections
     * even with equal content.
     */
    fun addCollectionNew(title: String, subtitle: String, cards: MutableMap<String, CardDat>) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").push().setValue(
                CollectionDat().apply {
                    this.title = title
                    this.subtitle = subtitle
                    // count is a Long here, while updateCollectionById writes cards.size as an
                    // Int. Both are stored as plain numbers.
                    count = cards.size.toLong()
                    // The cards are copied into a new HashMap, so later changes to the caller's
                    // map do not reach the object being written.
                    this.cards = HashMap(cards)
                }
            )
        }
    }

    /**
     * writes the state in the statistics into firebase.
     * @param cardId ID question card
     * @param openedCard Card expanded?
     */
    fun cardRemember(cardId: String, openedCard: Boolean) {
        // remember and postpone are set as opposites (1/0). updateChildren keeps any other
        // statistics fields for this card.
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("statistics").child(cardId)
                .updateChildren(
                    mapOf("remember" to 1, "postpone" to 0, "opened" to if (openedCard) 1 else 0)
                )
        }
    }

    /**
     * writes the state in the statistics into firebase.
     * @param cardId ID question card
     * @param openedCard Card expanded?
     */
    fun cardPostpone(cardId: String, openedCard: Boolean) {
        // Mirror of cardRemember: postpone is 1 and remember is 0, so each write leaves exactly
        // one of them set.
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("statistics").child(cardId)
                .updateChildren(
                    mapOf("remember" to 0, "postpone" to 1, "opened" to if (openedCard) 1 else 0)
                )
        }
    }

    /**
     * Publishes under the same key in both places: the private users/<uid>/colls/<clsID> and the
     * public collections/<clsID>. The admin methods and removeFromPublication rely on that shared
     * key.
     */
    fun newPublicCollection(
        clsID: String,
        collection: CollectionDat,
        languageCurrent: String
    ) {
        FirebaseAuth.getInstance().currentUser?.let { user ->
            FirebaseDatabase.getInstance().reference.child("users").child(user.uid).child("colls").child(clsID)
                .updateChildren(mapOf("status" to Statuses.NEW_COLLECTION.status))
            // setValue replaces the whole public node. Fields not set in this object are not kept
            // from an earlier publication.
            FirebaseDatabase.getInstance().reference.child("collections").child(clsID).setValue(
                PublicCollectionDat().apply {
                    status = Statuses.NEW_COLLECTION.status
                    title = collection.title
                    subtitle = collection.subtitle
                    count = collection.count
                    pubDate = System.currentTimeMillis()
                    cards = collection.cards
                    // Nullable profile fields are stored as empty text so the public record never
                    // holds nulls.
                    email = user.email ?: ""
                    photo = user.photoUrl?.toString() ?: ""
                    userName = user.displayName ?: ""
                    uid = user.uid
                    language = languageCurrent
                }
            )
        }
    }

    /**
     * Changes only the language field; needs no signed-in user.
     */
    fun updatePublicCollectionDat(pubCollectionID: String, language: String) {
        FirebaseDatabase.getInstance().reference.child("collections").child(pubCollectionID)
            .updateChildren(mapOf("language" to language))
    }

    /**
     * Live listener on every public collection. Children that map to null are left out rather than
     * failing the callback.
     */
    fun getPublicCollection(
        endBlock: (FireStatus, Map<String, PublicCollectionDat>) -> Unit
    ): ValueEventListener? {
        val valueListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val map = hashMapOf<String, PublicCollectionDat>()
                for (sn in snapshot.children) {
                    val k = sn.key.toString()
                    val value = sn.getValue(PublicCollectionDat::class.java)
                    if (value != null) map[k] = value
                }
                endBlock(FireStatus.OK, map)
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR, emptyMap())
            }
        }
        FirebaseDatabase.getInstance().reference.child("collections")
            .addValueEventListener(valueListener)
        return valueListener
    }

    /**
     * Pairs with getPublicCollection; must get the listener it returned.
     */
    fun removeListenerPublicCollections(listener: ValueEventListener) {
        FirebaseDatabase.getInstance().reference.child("collections")
            .removeEventListener(listener)
    }

    /**
     * Marks the private copy NOT_PUBLIC and deletes the public node under the same key. These are
     * two separate writes.
     */
    fun removeFromPublication(clsID: String) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(clsID)
                .updateChildren(mapOf("status" to Statuses.NOT_PUBLIC.status))
            FirebaseDatabase.getInstance().reference.child("collections").child(clsID).removeValue()
        }
    }

    fun getBloggerCollections(
        colID: String,
        endBlock: (FireStatus, PublicCollectionDat?) -> Unit
    ) {
        FirebaseDatabase.getInstance().reference.child("collections").child(colID).addListenerForSingleValueEvent(
            object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // When the collection is missing, colDat is null and is passed on with OK.
                    // Only a cancelled read gives a non-null blank object.
                    val colDat = snapshot.getValue(PublicCollectionDat::class.java)
                    endBlock(FireStatus.OK, colDat)
                }

                override fun onCancelled(error: DatabaseError) {
                    endBlock(FireStatus.ERROR, PublicCollectionDat())
                }
            }
        )
    }

    /**
     * Saves the public collection into the user's own colls under the same colID and counts the
     * copy on the public node.
     */
    fun copyCollection(colID: String, pubCd: PublicCollectionDat) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().apply {
                reference.child("users").child(uid).child("colls").child(colID).setValue(
                    CollectionDat().apply {
                        title = pubCd.title
                        subtitle = pubCd.subtitle
                        // count is recomputed from the card map rather than copied from
                        // pubCd.count, so it matches the cards actually saved.
                        count = pubCd.cards.size.toLong()
                        cards = pubCd.cards
                        this.uid = pubCd.uid
                        photo = pubCd.photo
                    }
                )
                // A transaction rather than a read-then-write, so two users copying at once both
                // get counted.
                reference.child("collections").child(colID).child("copyCount")
                    .runTransaction(object : Transaction.Handler {
                        override fun doTransaction(mutableData: MutableData): Transaction.Result {
                            // A missing counter starts at 0, so the first copy stores 1; a stored
                            // 4 becomes 5. doTransaction may run more than once if the server
                            // value changed, and each run starts from the value it is given.
                            var count = mutableData.getValue(Int::class.java) ?: 0
                            count++
                            mutableData.value = count
                            return Transaction.success(mutableData)
                        }

                        override fun onComplete(
                            error: DatabaseError?,
                            committed: Boolean,
                            data: DataSnapshot?
                        ) {
                            Unit
                        }
                    })
            }
        }
    }

    /**
     * Keeps at most one remark per user and collection: it updates the user's existing remark for
     * collectionID or adds a new one.
     */
    fun addOrUpdateRemark(
        collectionID: String,
        type: Int,
        textFull: String
    ) {
        FirebaseAuth.getInstance().currentUser?.let { user ->
            FirebaseDatabase.getInstance().apply {
                var text = textFull
                // Text longer than 300 characters is cut to its first 300. A 450-character note is
                // stored as characters 0 through 299.
                if (textFull.length > 300) text = textFull.subSequence(0, 300).toString()

                // Reads the whole remarks node and filters on the client by collectionID and uid.
                reference.child("remarks").addListenerForSingleValueEvent(
                    object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            for (sn in snapshot.children) {
                                val remark = sn.getValue(RemarkDat::class.java)!!
                                if (remark.collectionID == collectionID) {
                                    // The first remark by this user on this collection ends the
                                    // scan. Its text is written only when it differs, and no new
                                    // remark is pushed.
                                    if (remark.uid == user.uid) {
                                        if (remark.text != text) {
                                            reference.child("remarks").child(sn.key!!)
                                                .updateChildren(mapOf(TEXT to text))
                                        }
                                        return
                                    }
                                }
                            }
                            // Reached only when no remark matched; push() gives it a new unique
                            // key.
                            reference.child("remarks").push().setValue(
                                RemarkDat().apply {
                                    // photoUrl and displayName are nullable; a missing one is
                                    // stored as empty text.
                                    photo = user.photoUrl?.toString().orEmpty()
                                    this.text = text
                                    this.type = type
                                    userName = user.displayName.orEmpty()
                                    this.collectionID = collectionID
                                    addDate = System.currentTimeMillis()
                                    uid = user.uid
                                }
                            )
                        }

                        override fun onCancelled(error: DatabaseError) {
                            // A cancelled read is ignored: nothing is written and no caller is
                            // told.
                            Unit
                        }
                    }
                )
            }
        }
    }

    /**
     * Returns every remark, keyed by remark id, in one read. Children that map to null are
     * skipped.
     */
    fun getRemarks(
        endBlock: (FireStatus, Map<String, RemarkDat>) -> Unit
    ) {
        FirebaseDatabase.getInstance().apply {
            reference.child("remarks").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val map = hashMapOf<String, RemarkDat>()
                    for (sn in snapshot.children) {
                        val k = sn.key.toString()
                        val value = sn.getValue(RemarkDat::class.java)
                        if (value != null) map[k] = value
                    }
                    endBlock(FireStatus.OK, map)
                }

                override fun onCancelled(error: DatabaseError) {
                    endBlock(FireStatus.ERROR, emptyMap())
                }
            })
        }
    }

    /**
     * Live query limited to remarks whose collectionID child equals the given id. Any change to
     * them calls endBlock again.
     */
    fun getRemarksByCollectionID(
        collectionID: String,
        endBlock: (FireStatus, Map<String, RemarkDat>) -> Unit
    ): ValueEventListener {
        val value = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val map = hashMapOf<String, RemarkDat>()
                for (sn in snapshot.children) {
                    val k = sn.key.toString()
                    val value = sn.getValue(RemarkDat::class.java)
                    if (value != null) map[k] = value
                }
                endBlock(FireStatus.OK, map)
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR, emptyMap())
            }
        }
        FirebaseDatabase.getInstance().apply {
            reference.child("remarks").orderByChild("collectionID").equalTo(collectionID)
                .addValueEventListener(value)
        }
        return value
    }

    /**
     * Must rebuild the same query, with the same collectionID, that getRemarksByCollectionID used,
     * so that the listener is found and removed.
     */
    fun removeListenerRemarksByCollectionID(collectionID: String, listener: ValueEventListener) {
        FirebaseDatabase.getInstance().apply {
            reference.child("remarks").orderByChild("collectionID").equalTo(collectionID)
                .removeEventListener(listener)
        }
    }

    fun deleteRemark(remarkId: String) {
        FirebaseDatabase.getInstance().apply {
            reference.child("remarks").child(remarkId).removeValue()
        }
    }

    /**
     * The author's private status moves to VERIFIED only if it is still NEW_COLLECTION. The public
     * node is then set to VERIFIED_ADMIN whatever the private status was.
     */
    fun verifiedPubCollectionAdmin(
        collectionID: String,
        collection: PublicCollectionDat
    ) {
        FirebaseDatabase.getInstance().apply {
            reference.child("users").child(collection.uid).child("colls").child(collectionID)
                .child("status").runTransaction(object : Transaction.Handler {
                    override fun doTransaction(mutableData: MutableData): Transaction.Result {
                        // A value other than NEW_COLLECTION, including a missing one, is returned
                        // unchanged. For example, a collection already REJECT stays REJECT.
                        if (mutableData.getValue(Int::class.java) == Statuses.NEW_COLLECTION.status) {
                            mutableData.value = Statuses.VERIFIED.status
                            return Transaction.success(mutableData)
                        }
                        return Transaction.success(mutableData)
                    }

                    override fun onComplete(
                        error: DatabaseError?,
                        committed: Boolean,
                        data: DataSnapshot?
                    ) {
                    }
                })

            reference.child("collections").child(collectionID)
                .updateChildren(mapOf("status" to Statuses.VERIFIED_ADMIN.status))
        }
    }

    /**
     * Same pattern as verifiedPubCollectionAdmin, with REJECT on the private copy and REJECT_ADMIN
     * on the public node.
     */
    fun rejectPubCollectionAdmin(
        collectionID: String,
        collection: PublicCollectionDat
    ) {
        FirebaseDatabase.getInstance().apply {
            reference.child("users").child(collection.uid).child("colls").child(collectionID)
                .child("status")
                .runTransaction(object : Transaction.Handler {
                    override fun doTransaction(mutableData: MutableData): Transaction.Result {
                        if (mutableData.getValue(Int::class.java) == Statuses.NEW_COLLECTION.status) {
                            mutableData.value = Statuses.REJECT.status
                            return Transaction.success(mutableData)
                        }
                        return Transaction.success(mutableData)
                    }

                    override fun onComplete(
                        error: DatabaseError?,
                        committed: Boolean,
                        data: DataSnapshot?
                    ) {
                    }
                })

            reference.child("collections").child(collectionID)
                .updateChildren(mapOf("status" to Statuses.REJECT_ADMIN.status))
        }
    }

    /**
     * Sets the flag that getBlockedUser watches, under the uid stored in the public collection.
     * updateChildren leaves the user's other data as it is.
     */
    fun blockUserAdmin(publicCollection: PublicCollectionDat) {
        FirebaseDatabase.getInstance().apply {
            reference.child("users").child(publicCollection.uid).updateChildren(mapOf("blocked" to true))
        }
    }

    /**
     * The private status becomes DELETED only if it is still NEW_COLLECTION. The public node is
     * removed in every case.
     */
    fun deletePubCollectionAdmin(
        collectionID: String,
        publicCollection: PublicCollectionDat
    ) {
        FirebaseDatabase.getInstance().apply {
            reference.child("users").child(publicCollection.uid).child("colls").child(collectionID)
                .child("status")
                .runTransaction(object : Transaction.Handler {
                    override fun doTransaction(mutableData: MutableData): Transaction.Result {
                        if (mutableData.getValue(Int::class.java) == Statuses.NEW_COLLECTION.status) {
                            mutableData.value = Statuses.DELETED.status
                            return Transaction.success(mutableData)
                        }
                        return Transaction.success(mutableData)
                    }

                    override fun onComplete(
                        error: DatabaseError?,
                        committed: Boolean,
                        data: DataSnapshot?
                    ) {
                    }
                })

            reference.child("collections").child(collectionID).removeValue()
        }
    }

    /**
     * One appeal per user: setValue at appeals/<uid> replaces any earlier appeal from the same
     * account. No status is set here.
     */
    fun appeal(text: String) {
        FirebaseAuth.getInstance().currentUser?.let { user ->
            FirebaseDatabase.getInstance().apply {
                reference.child("appeals").child(user.uid).setValue(
                    AppealDat().apply {
                        // A user with no photo, name or email stores empty text for it.
                        photo = user.photoUrl?.toString().orEmpty()
                        this.text = text
                        userName = user.displayName.orEmpty()
                        email = user.email.orEmpty()
                    }
                )
            }
        }
    }

    /**
     * Live listener on all appeals, keyed by uid, since appeal writes this key. Children that map
     * to null are skipped.
     */
    fun getAppeal(endBlock: (FireStatus, Map<String, AppealDat>) -> Unit): ValueEventListener {
        val value = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val map = hashMapOf<String, AppealDat>()
                for (sn in snapshot.children) {
                    val k = sn.key.toString()
                    val value = sn.getValue(AppealDat::class.java)
                    if (value != null) map[k] = value
                }
                endBlock(FireStatus.OK, map)
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR, emptyMap())
            }
        }
        FirebaseDatabase.getInstance().reference.child("appeals")
            .addValueEventListener(value)
        return value
    }

    /**
     * Pairs with getAppeal.
     */
    fun removeListenerAppeal(listener: ValueEventListener) {
        FirebaseDatabase.getInstance().reference.child("appeals")
            .removeEventListener(listener)
    }

    fun acceptAppeal(uid: String) {
        FirebaseDatabase.getInstance().apply {
            // The transaction always writes false, whatever the current value, so the user is
            // unblocked even if the flag is missing.
            reference.child("users").child(uid).child("blocked").runTransaction(object : Transaction.Handler {
                override fun doTransaction(mutableData: MutableData): Transaction.Result {
                    mutableData.value = false
                    return Transaction.success(mutableData)
                }

                override fun onComplete(
                    error: DatabaseError?,
                    committed: Boolean,
                    data: DataSnapshot?
                ) {
                }
            })

            // Marks the appeal APPROVED with a separate write, independent of the unblock
            // transaction above.
            reference.child("appeals").child(uid).child("status").setValue(AppealStatus.APPROVED.num)
        }
    }

    /**
     * Sets only the status; the user's blocked flag is left as it is.
     */
    fun rejectAppeal(uid: String) {
        FirebaseDatabase.getInstance().apply {
            reference.child("appeals").child(uid).child("status").setValue(AppealStatus.REJECTED.num)
        }
    }

    /**
     * appealID is the user's uid, since appeals are stored under that key.
     */
    fun deleteAppeal(appealID: String) {
        FirebaseDatabase.getInstance().apply {
            reference.child("appeals").child(appealID).removeValue()
        }
    }

    /**
     * Reads a collection of any given uid, not only the signed-in user's. A missing node gives OK
     * with a blank CollectionDat.
     */
    fun getCollectionByUIDAndId(
        uid: String,
        collectionId: String,
        endBlock: (FireStatus, CollectionDat) -> Unit
    ) {
        val value = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Unlike getCollectionById, a present node is unwrapped with !!, so a value that
                // maps to null throws instead of falling back.
                if (snapshot.exists()) {
                    endBlock(
                        FireStatus.OK,
                        snapshot.getValue(CollectionDat::class.java)!!
                    )
                } else {
                    endBlock(FireStatus.OK, CollectionDat())
                }
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR, CollectionDat())
            }
        }
        FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(collectionId)
            .addListenerForSingleValueEvent(value)
    }

    /**
     * One-shot read of one public collection. A missing node gives OK with a blank
     * PublicCollectionDat, and a present one is unwrapped with !!.
     */
    fun getPublicCollectionById(
        collectionId: String,
        endBlock: (FireStatus, PublicCollectionDat) -> Unit
    ) {
        val value = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    endBlock(
                        FireStatus.OK,
                        snapshot.getValue(PublicCollectionDat::class.java)!!
                    )
                } else {
                    endBlock(FireStatus.OK, PublicCollectionDat())
                }
            }

            override fun onCancelled(error: DatabaseError) {
                endBlock(FireStatus.ERROR, PublicCollectionDat())
            }
        }
        FirebaseDatabase.getInstance().reference.child("collections").child(collectionId)
            .addListenerForSingleValueEvent(value)
    }

    /**
     * Refreshes the user's copy of a public collection. A transaction that returns the data
     * unchanged serves as a read of the private node. onComplete decides, from what doTransaction
     * saw, whether to overwrite the copy or make it.
     */
    fun dynamicCopyPublic(collectionId: String, collection: PublicCollectionDat) {
        // isNotDeleted is shared between the two callbacks. doTransaction may run several times,
        // first possibly against a null local value, and the last run decides the flag that
        // onComplete reads.
        FirebaseAuth.getInstance().currentUser?.let { user ->
            var isNotDeleted = false

            FirebaseDatabase.getInstance().apply {
                reference.child("users").child(user.uid).child("colls").child(collectionId)
                    .runTransaction(object : Transaction.Handler {
                        override fun doTransaction(mutableData: MutableData): Transaction.Result {
                            isNotDeleted = mutableData.getValue(CollectionDat::class.java) != null
                            return Transaction.success(mutableData)
                        }

                        override fun onComplete(
                            error: DatabaseError?,
                            committed: Boolean,
                            currentData: DataSnapshot?
                        ) {
                            // onComplete does not look at error or committed; the branch is chosen
                            // from isNotDeleted alone.
                            if (isNotDeleted) {
                                // setValue replaces the whole node, so after the refresh it holds
                                // only title, subtitle, count and cards.
                                reference.child("users").child(user.uid).child("colls")
                                    .child(collectionId)
                                    .setValue(
                                        CollectionDat().apply {
                                            title = collection.title
                                            subtitle = collection.subtitle
                                            count = collection.count
                                            cards = HashMap(collection.cards)
                                        }
                                    )
                            } else {
                                // With no existing copy, the work goes to DynamicCopyPublicHandler
                                // as a second transaction on the same node, given a fresh
                                // BooleanRef.
                                reference.child("users").child(user.uid).child("colls")
                                    .child(collectionId)
                                    .runTransaction(DynamicCopyPublicHandler(Ref.BooleanRef(), collection, this@apply, collectionId, user))
                            }
                        }
                    })
            }
        }
    }

    /**
     * Same flow as dynamicCopyPublic, but the content comes from a private collection. A missing
     * copy is made with no counter.
     */
    fun dynamicCopyPrivate(collectionId: String, element: CollectionDat) {
        // Same shared-flag scheme as dynamicCopyPublic: the last doTransaction run sets
        // isNotDeleted for onComplete.
        FirebaseAuth.getInstance().currentUser?.let { user ->
            var isNotDeleted = false

            FirebaseDatabase.getInstance().apply {
                reference.child("users").child(user.uid).child("colls").child(collectionId)
                    .runTransaction(object : Transaction.Handler {
                        override fun doTransaction(mutableData: MutableData): Transaction.Result {
                            isNotDeleted = mutableData.getValue(CollectionDat::class.java) != null
                            return Transaction.success(mutableData)
                        }

                        override fun onComplete(
                            error: DatabaseError?,
                            committed: Boolean,
                            currentData: DataSnapshot?
                        ) {
                            // When a copy exists, it is replaced with these four fields only.
                            if (isNotDeleted) {
                                reference.child("users").child(user.uid).child("colls")
                                    .child(collectionId)
                                    .setValue(
                                        CollectionDat().apply {
                                            title = element.title
                                            subtitle = element.subtitle
                                            count = element.count
                                            cards = HashMap(element.cards)
                                        }
                                    )
                            } else {
                                // Otherwise DynamicCopyPrivateTransaction runs as a second
                                // transaction on the same node. Its arguments come in a different
                                // order from those of DynamicCopyPublicHandler.
                                reference.child("users").child(user.uid).child("colls")
                                    .child(collectionId)
                                    .runTransaction(DynamicCopyPrivateTransaction(Ref.BooleanRef(), element, this@apply, user, collectionId))
                            }
                        }
                    })
            }
        }
    }

    /**
     * Reads the education flag of one private collection. A missing flag counts as false.
     */
    fun getEducationById(
        collectionId: String,
        endBlock: (FireStatus, Boolean) -> Unit
    ) {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls").child(collectionId)
                .child("education").addListenerForSingleValueEvent(
                    object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            if (snapshot.exists()) {
                                endBlock(FireStatus.OK, snapshot.getValue(Boolean::class.java)!!)
                            } else {
                                endBlock(FireStatus.OK, false)
                            }
                        }

                        override fun onCancelled(error: DatabaseError) {
                            endBlock(FireStatus.ERROR, false)
                        }
                    }
                )
        }
    }

    /**
     * Removes the account's data in one step: the user node, the user's remarks, the appeal and
     * the public collections that carry this uid. The reads are chained so the update map is
     * complete before the write. If any read is cancelled, the chain stops, nothing is removed and
     * endBlock gets ERROR.
     */
    fun dismissDeleteAccount(endBlock: (FireStatus) -> Unit) {
        // Signed out, nothing runs and endBlock is never called.
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().apply {
                val map = mutableMapOf<String, Any?>()
                // Every path mapped to null is deleted by one multi-path updateChildren. For uid
                // u1 with remarks r1 and r2, an appeal and public collection c1, the map ends as
                // {users/u1, remarks/r1, remarks/r2, appeals/u1, collections/c1} all null.
                map["users/$uid"] = null

                // The user's data is gathered step by step: remarks, then the appeal, then the
                // public collections, and everything is removed in a single update at the end.
                val valueCollections = object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        for (sn in dataSnapshot.children) {
                            map["collections/${sn.key}"] = null
                        }
                        // OK is reported right after the update is issued, not after the server
                        // confirms it.
                        reference.updateChildren(map)
                        endBlock(FireStatus.OK)
                    }

                    override fun onCancelled(firebaseError: DatabaseError) {
                        endBlock(FireStatus.ERROR)
                    }
                }
                // The appeal key is added only if it exists, then the chain moves on to the
                // collections query.
                val valueAppeals = object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.exists()) {
                            map["appeals/$uid"] = null
                        }
                        reference
                            .child("collections")
                            .orderByChild("uid")
                            .equalTo(uid)
                            .addListenerForSingleValueEvent(valueCollections)
                    }

                    override fun onCancelled(firebaseError: DatabaseError) {
                        endBlock(FireStatus.ERROR)
                    }
                }
                // Declared last but runs first: its onDataChange starts the appeal read, whose
                // onDataChange starts the collections query.
                val valueRemarks = object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        for (sn in snapshot.children) {
                            map["remarks/${sn.key}"] = null
                        }
                        reference
                            .child("appeals")
                            .child(uid)
                            .addListenerForSingleValueEvent(valueAppeals)
                    }

                    override fun onCancelled(error: DatabaseError) {
                        endBlock(FireStatus.ERROR)
                    }
                }

                // Starts the chain. The listeners are declared in reverse order so that each can
                // refer to the next one.
                reference.child("remarks").orderByChild("uid").equalTo(uid)
                    .addListenerForSingleValueEvent(valueRemarks)
            }
        }
    }

    /**
     * Marks the signed-in user as a subscriber (users/uid/subscription).
     */
    fun setSubscriptionActive() {
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().reference.child("users").child(uid)
                .updateChildren(mapOf("subscription" to true))
        }
    }

    /**
     * Returns the moders node as a flat map of key to the text form of each value. It runs only
     * for a signed-in user, otherwise endBlock is never called.
     */
    fun getModers(endBlock: (FireStatus, Map<String, String>) -> Unit) {
        FirebaseAuth.getInstance().apply {
            currentUser?.let { user ->
                user.uid?.let {
                    FirebaseDatabase.getInstance().apply {
                        reference.child("moders").addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val map = mutableMapOf<String, String>()
                                // toString is applied to whatever each child holds, so a Boolean
                                // or number arrives as its text form, such as "true".
                                for (moder in snapshot.children) map[moder.key.toString()] = moder.value.toString()
                                endBlock(FireStatus.OK, map)
                            }

                            override fun onCancelled(error: DatabaseError) {
                                endBlock(FireStatus.ERROR, emptyMap())
                            }
                        })
                    }
                }
            }
        }
    }
}
