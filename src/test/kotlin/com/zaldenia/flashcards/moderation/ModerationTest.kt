/*
 * Checks moderation actions against the database. Each test writes its data straight under paths
 * such as collections/, users/, appeals/ and remarks/. It then calls a ModerationViewModel or
 * RemarksViewModel action or opens an activity, lets the main looper run, and reads the stored
 * values back with readValue. No two tests share an id, so values that one test leaves behind do
 * not match another test's checks.
 */
package com.zaldenia.flashcards.moderation

import com.zaldenia.flashcards.readValue
import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.google.firebase.database.FirebaseDatabase
import com.zaldenia.flashcards.data.firebase.AppealDat
import com.zaldenia.flashcards.data.firebase.AppealStatus
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RemarkDat
import com.zaldenia.flashcards.data.firebase.Statuses
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModerationTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * These are getters, not stored values, so each use fetches the current database reference and
     * the Application of the running test.
     */
    private val db get() = FirebaseDatabase.getInstance().reference
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs the main-looper tasks due within the next 100 ms. The tests call it after each action
     * so that work posted to the main thread has finished before values are read back.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun pub(status: Statuses, name: String) =
        PublicCollectionDat(status = status.status, uid = "mod-owner", userName = name)

    @Test
    fun verifyRejectDeleteChangePublicAndOwnerStatus() {
        val ids = listOf("mod-v", "mod-r", "mod-d")
        ids.forEach {
            db.child("users/mod-owner/colls/$it/status").setValue(Statuses.NEW_COLLECTION.status)
            db.child("collections/$it").setValue(pub(Statuses.NEW_COLLECTION, it))
        }
        val model = ModerationViewModel(app)
        model.verifiedAdmin("mod-v" to pub(Statuses.NEW_COLLECTION, "v"))
        model.adminReject("mod-r" to pub(Statuses.NEW_COLLECTION, "r"))
        model.deletePubCollection("mod-d" to pub(Statuses.NEW_COLLECTION, "d"))
        idle()
        // Int::class.javaObjectType is java.lang.Integer, the boxed class, which unlike int can
        // hold null.
        assertEquals(Statuses.VERIFIED_ADMIN.status, readValue("collections/mod-v/status", Int::class.javaObjectType))
        assertEquals(Statuses.REJECT_ADMIN.status, readValue("collections/mod-r/status", Int::class.javaObjectType))
        assertNull(readValue("collections/mod-d", PublicCollectionDat::class.java))
        // The owner's private copy keeps a status for all three ids, even mod-d, whose public node
        // is gone. In id order the statuses are VERIFIED_ADMIN, REJECT_ADMIN and DELETE_ADMIN.
        assertEquals(listOf(Statuses.VERIFIED_ADMIN, Statuses.REJECT_ADMIN, Statuses.DELETE_ADMIN).map { it.status },
            ids.map { readValue("users/mod-owner/colls/$it/status", Int::class.javaObjectType) })
    }

    @Test
    fun acceptingAnAppealUnblocksTheUser() {
        db.child("users/mod-u1/blocked").setValue(true)
        db.child("appeals/mod-u1").setValue(AppealDat(text = "sorry"))
        // Only the id in the pair matches the stored appeal; the AppealDat passed here is empty,
        // while the stored one has text.
        ModerationViewModel(app).acceptAppeal("mod-u1" to AppealDat())
        idle()
        assertEquals(false, readValue("users/mod-u1/blocked", Boolean::class.javaObjectType))
        assertEquals(AppealStatus.APPROVED.num, readValue("appeals/mod-u1/status", Int::class.javaObjectType))
    }

    @Test
    fun statusFilterShowsOnlyCollectionsWithThatStatus() {
        db.child("collections/mod-a").setValue(pub(Statuses.NEW_COLLECTION, "Ann"))
        db.child("collections/mod-b").setValue(pub(Statuses.VERIFIED_ADMIN, "Bob"))
        ActivityScenario.launch(ModerationActivity::class.java).onActivity {
            // The filter is set inside onActivity on the activity's own ViewModel, the instance
            // the screen reads. With the filter on, Bob's verified collection stays listed and
            // Ann's new one is hidden.
            ViewModelProvider(it)[ModerationViewModel::class.java].apply { filterStatusNum.value = 3; filterOn.value = true }
        }
        rule.onNodeWithText("Bob").assertExists()
        rule.onNodeWithText("Ann").assertDoesNotExist()
    }

    @Test
    fun deletingARemarkReturnsOkAndTheCountsReload() {
        db.child("remarks/mod-r1").setValue(RemarkDat(collectionID = "mod-c1"))
        db.child("remarks/mod-r2").setValue(RemarkDat(collectionID = "mod-c1"))
        // The empty observer keeps remarks active. A LiveData that loads on activation stays null
        // without an active observer, and value!! would then throw.
        val moderation = ModerationViewModel(app).apply { remarks.observeForever {} }
        idle()
        assertEquals(2, moderation.remarks.value!!.values.count { it.collectionID == "mod-c1" })

        val activity = Robolectric.buildActivity(RemarksActivity::class.java, RemarksActivity.newInstance(app, "mod-c1"))
            .setup().get()
        idle()
        ViewModelProvider(activity)[RemarksViewModel::class.java].removeRemark("mod-r1")
        rule.waitForIdle()
        activity.onBackPressedDispatcher.onBackPressed()
        // The back press must finish the activity with RESULT_OK, which the shadow reads from what
        // setResult stored.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // The remarks are reloaded explicitly here. After the reload, 2 − 1 = 1 remark for mod-c1
        // is expected, namely mod-r2.
        moderation.updateListRemarks()
        idle()
        assertEquals(1, moderation.remarks.value!!.values.count { it.collectionID == "mod-c1" })
    }
}
