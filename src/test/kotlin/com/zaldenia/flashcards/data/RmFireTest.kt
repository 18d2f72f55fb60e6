/*
 * Exercises RmFire's database operations against Firebase under Robolectric. Each test signs in
 * with signIn, calls RmFire, and then runs the main looper with idle so the asynchronous writes
 * and callbacks finish. Results are then read back through readValue or through the callbacks.
 * RmFire acts for whoever is currently signed in, so calling signIn partway through a test changes
 * whose data the next call writes. The tests cover settings creation, the collection lifecycle,
 * publication and copying, moderation, remarks and appeals, and account deletion.
 */
package com.zaldenia.flashcards.data

import com.zaldenia.flashcards.readValue
import android.app.Application
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.zaldenia.flashcards.data.firebase.AppealStatus
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RemarkDat
import com.zaldenia.flashcards.data.firebase.RemarkType
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.data.firebase.RmFire.FireStatus
import com.zaldenia.flashcards.data.firebase.StatDat
import com.zaldenia.flashcards.data.firebase.Statuses
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Each test signs in its own accounts: the in-memory database lives as long as the test process. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RmFireTest {
    /**
     * A getter, so every call builds a new mutable map and no test sees cards another test
     * changed.
     */
    private val cards get() = mutableMapOf("c1" to CardDat("dog", "Hund"), "c2" to CardDat("cat", "Katze"))

    /**
     * The credential string joins the email and a display name with '|'; the name part "Name"
     * later shows up as a remark's userName.
     */
    private fun signIn(email: String): String {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("$email|Name", null))
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /**
     * Database callbacks are delivered on the main looper, so every RmFire call is followed by
     * this before its result is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the colls node as a raw map and keeps only its keys; orEmpty gives an empty list when
     * the user has no collections.
     */
    private fun colls(uid: String) = readValue("users/$uid/colls", Map::class.java).orEmpty().keys.map { it.toString() }

    private fun coll(uid: String, id: String) = readValue("users/$uid/colls/$id", CollectionDat::class.java)

    /** A user's own collection, published; returns its id. */
    private fun publish(uid: String, title: String): String {
        RmFire.addCollectionNew(title, "sub", cards)
        idle()
        val id = colls(uid).last()
        RmFire.newPublicCollection(id, coll(uid, id)!!, "de")
        idle()
        return id
    }

    @Test
    fun firstSignInMakesUserSettingsWithLearningCollectionOnce() {
        val uid = signIn("first@test.example")
        val statuses = mutableListOf<FireStatus>()
        RmFire.createUserSetting { statuses += it }
        idle()
        RmFire.createUserSetting { statuses += it }
        idle()
        assertEquals(listOf(FireStatus.OK, FireStatus.OK), statuses)
        val edu = coll(uid, colls(uid).single())!!
        assertTrue(edu.education)
        assertEquals("Getting started" to 3L, edu.title to edu.count)
        var education: Boolean? = null
        RmFire.getEducationById(colls(uid).single()) { _, e -> education = e }
        idle()
        assertEquals(true, education)

        // lastTime is forced to 1, so any newer time written by updateUserActiveTime passes the >
        // 1 check.
        FirebaseDatabase.getInstance().getReference("users/$uid/lastTime").setValue(1)
        RmFire.updateUserActiveTime()
        idle()
        assertTrue(readValue("users/$uid/lastTime", Long::class.java)!! > 1)
    }

    @Test
    fun collectionIsAddedEditedSwitchedCountedAndDeletedWithItsStatistics() {
        val uid = signIn("owner@test.example")
        RmFire.addCollectionNew("Animals", "basic", cards)
        idle()
        val id = colls(uid).single()
        // The update leaves one card and a stat is written for it; both writes are queued before a
        // single idle.
        RmFire.updateCollectionById("Pets", "home", mutableMapOf("c1" to CardDat("dog", "Hund")), id)
        RmFire.cardRemember("c1", true)
        idle()
        var edit: Map<String, CardDat>? = null
        RmFire.getEditCards(id) { s, m -> if (s == FireStatus.OK) edit = m }
        var stats: Map<String, StatDat>? = null
        RmFire.getStatistics { _, m -> stats = m }
        idle()
        assertEquals(setOf("c1"), edit!!.keys)
        // cardRemember("c1", true) is expected to store StatDat(1, 0, 1), and the collection's
        // count follows the edit down to 1.
        assertEquals(mapOf("c1" to StatDat(1, 0, 1)), stats)
        assertEquals("Pets" to 1L, coll(uid, id)!!.let { it.title to it.count })

        // chengActive takes a map entry, so a one-entry map is built just to obtain an Entry.
        RmFire.chengActive(false, mapOf(id to coll(uid, id)!!).entries.first())
        var active: Map<String, CollectionDat>? = null
        RmFire.getCollsActive { _, m -> active = m }
        idle()
        // With the only collection switched off, getCollsActive delivers an empty map, not null.
        assertEquals(emptyMap<String, CollectionDat>(), active)

        RmFire.deleteCollection(id, coll(uid, id)!!)
        idle()
        assertEquals(emptyList<String>(), colls(uid))
        // c1 was the only card with statistics, so deleting the collection leaves no statistics
        // node at all.
        assertNull(readValue("users/$uid/statistics", Map::class.java))
    }

    @Test
    fun publishedCollectionIsCopiedCountedAndUnpublished() {
        val owner = signIn("author@test.example")
        val id = publish(owner, "Verbs")
        // Publishing marks the owner's own collection NEW_COLLECTION, and the public node records
        // the uid, title, language and the owner's email.
        assertEquals(Statuses.NEW_COLLECTION.status, coll(owner, id)!!.status)
        val pub = readValue("collections/$id", PublicCollectionDat::class.java)!!
        assertEquals(listOf(owner, "Verbs", "de", "author@test.example"), listOf(pub.uid, pub.title, pub.language, pub.email))

        val reader = signIn("reader@test.example")
        RmFire.copyCollection(id, pub)
        idle()
        // The reader's copy keeps the same id and the owner's uid, and copyCount goes from 0 to 1.
        assertEquals("Verbs" to owner, coll(reader, id)!!.let { it.title to it.uid })
        assertEquals(1, readValue("collections/$id/copyCount", Int::class.java))

        // a shared link: the copy is made once, counted, and becomes the only active collection
        val linked = signIn("linked@test.example")
        RmFire.addCollectionNew("Mine", "", cards)
        idle()
        RmFire.dynamicCopyPublic(id, pub)
        idle()
        // The second call must neither copy again nor count again: copyCount moves only from 1 to
        // 2.
        RmFire.dynamicCopyPublic(id, pub)
        idle()
        assertEquals("Verbs", coll(linked, id)!!.title)
        assertEquals(2, readValue("collections/$id/copyCount", Int::class.java))
        // Sorted active flags [false, true] show that "Mine" was switched off and the linked copy
        // is the active one.
        assertEquals(listOf(false, true), colls(linked).map { coll(linked, it)!!.active }.sorted())

        // a private link copies another user's own collection
        val friend = signIn("friend@test.example")
        var shared: CollectionDat? = null
        // Reads the owner's collection while signed in as friend; the copy keeps the title "Verbs"
        // and is not a learning collection.
        RmFire.getCollectionByUIDAndId(owner, id) { _, c -> shared = c }
        idle()
        RmFire.dynamicCopyPrivate(id, shared!!)
        idle()
        assertEquals(listOf("Verbs" to false), colls(friend).map { coll(friend, it)!!.let { c -> c.title to c.education } })

        signIn("author@test.example")
        RmFire.removeFromPublication(id)
        // Starts non-null, so an assertNull after the callback proves the callback ran and
        // delivered null.
        var blog: PublicCollectionDat? = PublicCollectionDat()
        RmFire.getBloggerCollections(id) { _, c -> blog = c }
        idle()
        assertNull(blog)
        assertEquals(Statuses.NOT_PUBLIC.status, coll(owner, id)!!.status)
    }

    @Test
    fun adminVerifiesRejectsDeletesAndBlocks() {
        val owner = signIn("blogger@test.example")
        val ids = listOf(publish(owner, "A"), publish(owner, "B"), publish(owner, "C"))
        var blocked: Boolean? = null
        // The returned listener keeps delivering updates, so blocked changes from false to true
        // after blockUserAdmin; it is removed at the end once the blogger is signed in again.
        val listener = RmFire.getBlockedUser { _, b -> blocked = b }!!
        idle()
        assertEquals(false, blocked)
        val pubs = ids.map { readValue("collections/$it", PublicCollectionDat::class.java)!! }

        signIn("moderator@flashcards.example")
        var moders: Map<String, String>? = null
        RmFire.getModers { _, m -> moders = m }
        // All four admin calls and getModers are queued under the moderator account before one
        // idle.
        RmFire.verifiedPubCollectionAdmin(ids[0], pubs[0])
        RmFire.rejectPubCollectionAdmin(ids[1], pubs[1])
        RmFire.deletePubCollectionAdmin(ids[2], pubs[2])
        RmFire.blockUserAdmin(pubs[0])
        idle()
        assertTrue("moderator@flashcards.example" in moders!!.values)
        assertEquals(
            listOf(Statuses.VERIFIED_ADMIN, Statuses.REJECT_ADMIN, Statuses.DELETE_ADMIN).map { it.status },
            ids.map { coll(owner, it)!!.status })
        // The first two public nodes keep the statuses 4 and 2, while the deleted one has none.
        assertEquals(listOf(4, 2, null), ids.map { readValue("collections/$it/status", Int::class.java) })
        assertEquals(true, blocked)
        signIn("blogger@test.example")
        RmFire.removeListenerBlockedUser(listener)
    }

    @Test
    fun remarkIsKeptOnePerUserAndAppealIsDecided() {
        val owner = signIn("remarked@test.example")
        val id = publish(owner, "Remarked")
        val critic = signIn("critic@test.example")
        var byCollection: Map<String, RemarkDat>? = null
        // The listener keeps byCollection current, so the later delete shows up as an empty map
        // without a new read.
        val listener = RmFire.getRemarksByCollectionID(id) { _, m -> byCollection = m }
        RmFire.addOrUpdateRemark(id, RemarkType.SPAM.type, "spam")
        idle()
        RmFire.addOrUpdateRemark(id, RemarkType.SPAM.type, "x".repeat(400))
        idle()
        // The second addOrUpdateRemark replaced the first, so there is one remark, and its
        // 400-character text is stored as 300 characters.
        val remark = byCollection!!.values.single()
        assertEquals(listOf(critic, "Name", 300), listOf(remark.uid, remark.userName, remark.text.length))
        RmFire.deleteRemark(byCollection!!.keys.single())
        idle()
        assertEquals(emptyMap<String, RemarkDat>(), byCollection)
        RmFire.removeListenerRemarksByCollectionID(id, listener)

        signIn("remarked@test.example")
        RmFire.appeal("unblock me")
        idle()
        assertEquals(AppealStatus.NEW.num, readValue("appeals/$owner/status", Int::class.java))
        // Blocked is forced to true so that acceptAppeal's reset to false is visible.
        FirebaseDatabase.getInstance().getReference("users/$owner/blocked").setValue(true)
        RmFire.acceptAppeal(owner)
        idle()
        assertEquals(false, readValue("users/$owner/blocked", Boolean::class.java))
        assertEquals(AppealStatus.APPROVED.num, readValue("appeals/$owner/status", Int::class.java))
        // Rejecting after accepting overwrites the appeal status with REJECTED.
        RmFire.rejectAppeal(owner)
        idle()
        assertEquals(AppealStatus.REJECTED.num, readValue("appeals/$owner/status", Int::class.java))
        RmFire.deleteAppeal(owner)
        idle()
        assertNull(readValue("appeals/$owner", Map::class.java))
    }

    @Test
    fun deletingAccountRemovesUserCollectionsRemarksAndAppealOnly() {
        val other = signIn("stays@test.example")
        val otherId = publish(other, "Stays")
        val uid = signIn("leaves@test.example")
        val id = publish(uid, "Leaves")
        RmFire.addOrUpdateRemark(otherId, RemarkType.OTHER.type, "mine")
        RmFire.appeal("appeal")
        idle()
        signIn("stays@test.example")
        RmFire.addOrUpdateRemark(id, RemarkType.OTHER.type, "theirs")
        idle()

        signIn("leaves@test.example")
        var status: FireStatus? = null
        RmFire.dismissDeleteAccount { status = it }
        idle()
        assertEquals(FireStatus.OK, status)
        assertNull(readValue("users/$uid", Map::class.java))
        assertNull(readValue("collections/$id", Map::class.java))
        assertNull(readValue("appeals/$uid", Map::class.java))
        // Remarks are read as raw maps and only their uid fields are kept.
        val remarks = readValue("remarks", Map::class.java)!!.values.map { (it as Map<*, *>)["uid"] }
        assertFalse(uid in remarks)
        // The other user's remark survives even though the collection it was written on is gone.
        assertTrue(other in remarks)
        assertEquals("Stays", readValue("collections/$otherId/title", String::class.java))
    }
}
