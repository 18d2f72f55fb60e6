/*
 * Robolectric tests of building a collection. Cards reach NewCollectionsViewModel as
 * AddCardActivity returns them, the save button writes under users/<uid>/colls, and the tests read
 * that back. Other tests cover Excel import through the shadow content resolver, export through
 * ExcelDownloader, and autofill in AddCardViewModel. Results that come back by callback are read
 * only after the test idles the main looper or the compose rule.
 */
package com.zaldenia.flashcards.adds

import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.utils.ExcelDownloader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddsTest {
    @get:Rule
    val rule = createAndroidComposeRule<NewCollectionsActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each read builds a new provider, but the activity's store returns the same view model, so
     * state set through one read is seen by the next.
     */
    private val vm get() = ViewModelProvider(rule.activity)[NewCollectionsViewModel::class.java]

    // The in-memory database outlives a test, so each test signs in its own user.
    private fun signIn(email: String): String {
        // The returned task is not awaited, so the uid read next relies on sign-in taking effect
        // within this call.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("$email|learner", null))
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /**
     * Reads users/<uid>/colls once and idles the main looper to deliver it; returns null if
     * nothing arrived, since a cancelled read is ignored.
     */
    private fun colls(uid: String): DataSnapshot? {
        var snap: DataSnapshot? = null
        FirebaseDatabase.getInstance().reference.child("users").child(uid).child("colls")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { snap = snapshot }
                override fun onCancelled(error: DatabaseError) {}
            })
        shadowOf(Looper.getMainLooper()).idle()
        return snap
    }

    // Cards come back as AddCardActivity hands them: SharedFlashcards, RESULT_OK, then the caller's updateCard.
    private fun handBack(cardId: String, vararg cards: CardDataViewItem) {
        val add = Robolectric.buildActivity(AddCardActivity::class.java).setup().get()
        add.saveDataScreen(cardId, cards.toList())
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // Only after RESULT_OK is checked does the view model take the handed-back cards, on the
        // idle UI thread.
        rule.runOnIdle { vm.updateCard() }
    }

    private fun save(title: String) {
        // Title and subtitle are set before the click so the save handler sees them; waitForIdle
        // then lets the save and any finish run.
        rule.runOnIdle { vm.setTitle(title); vm.setSubtitle("Pets") }
        rule.onNodeWithText(app.getString(R.string.save)).performClick()
        rule.waitForIdle()
    }

    @Test
    fun newCollectionWithTwoCardsIsSavedUnderUserColls() {
        val uid = signIn("saver@localhost")
        // An empty cardId hands back new cards; the blank third pair must not be saved, since the
        // stored fronts are only dog and cat.
        handBack("", CardDataViewItem("dog", "Hund"), CardDataViewItem("cat", "Katze"), CardDataViewItem("", ""))
        save("Animals")
        val coll = colls(uid)!!.children.single().getValue(CollectionDat::class.java)!!
        assertEquals("Animals", coll.title)
        assertEquals(setOf("dog", "cat"), coll.cards.values.map { it.front }.toSet())
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun overLongTitleIsRefused() {
        val uid = signIn("long@localhost")
        handBack("", CardDataViewItem("dog", "Hund"))
        // A 71-character title must be refused: a too-long toast, nothing under colls, and the
        // activity left open.
        save("a".repeat(71))
        assertEquals(app.getString(R.string.too_long_text), ShadowToast.getTextOfLatestToast())
        assertFalse(colls(uid)?.exists() == true)
        assertFalse(rule.activity.isFinishing)
    }

    @Test
    fun editedCardIsHandedBack() {
        rule.runOnIdle { vm.cards.value = mapOf("k" to CardDat("dog", "Hund")) }
        // With cardId k the first handed-back card replaces entry k, here dog/Hund becoming
        // dog/der Hund, and the second is added, giving two entries.
        handBack("k", CardDataViewItem("dog", "der Hund"), CardDataViewItem("cat", "Katze"))
        val cards = vm.cards.value!!
        assertEquals("der Hund", cards["k"]!!.back)
        assertEquals(2, cards.size)
    }

    @Test
    fun excelRowsImportAsCardsFromXlsxAndXls() {
        // Runs once for .xlsx (XSSF) and once for .xls (HSSF); row 1 holds the numeric cell 5.0,
        // expected back as the text 5.0.
        for (wb in listOf<Workbook>(XSSFWorkbook(), HSSFWorkbook())) {
            wb.createSheet("any").apply {
                createRow(0).apply { createCell(0).setCellValue("dog"); createCell(1).setCellValue("Hund") }
                createRow(1).apply { createCell(0).setCellValue("five"); createCell(1).setCellValue(5.0) }
            }
            val bytes = ByteArrayOutputStream().also { wb.write(it) }.toByteArray()
            // The uri differs per workbook class, so the second registration does not collide with
            // the first.
            val uri = Uri.parse("content://test/cards${wb.javaClass.simpleName}")
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
            rule.runOnIdle {
                // Cleared so the .xls pass is not mixed with the .xlsx result; the import must be
                // done when runOnIdle returns.
                vm.cards.value = emptyMap()
                vm.readExcelFile(uri)
            }
            assertEquals(setOf("dog" to "Hund", "five" to "5.0"), vm.cards.value!!.values.map { it.front to it.back }.toSet())
        }
    }

    @Test
    fun exportWritesCardsInOrderToXlsx() {
        val cards = hashMapOf("a" to CardDat("dog", "Hund"), "b" to CardDat("cat", "Katze"), "c" to CardDat("owl", "Eule"))
        // The shadow answers inserts with "<uri>/1", "<uri>/2", ...; the stream of the next one receives the file.
        val probe = rule.activity.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, ContentValues())!!
        val out = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, ContentUris.parseId(probe) + 1), out)
        // A bare Job as the scope's parent, so the loop below can wait on whatever coroutines
        // saveFile starts in it.
        val job = Job()
        ExcelDownloader(rule.activity, CoroutineScope(job)).saveFile(CollectionDat(title = "Animals", cards = cards))
        // The job may still post to the main thread (e.g. its toast), so the main looper keeps running meanwhile.
        while (job.children.any { it.isActive }) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // The file must be an .xlsx workbook with a sheet named Flashcards.
        val sheet = XSSFWorkbook(ByteArrayInputStream(out.toByteArray())).getSheet("Flashcards")
        // Each row must be front then back, in the iteration order of the same HashMap handed to
        // CollectionDat.
        assertEquals(cards.values.map { listOf(it.front, it.back) }, sheet.map { row -> row.map { it.stringCellValue } })
    }

    // The request runs on IO and hands its answer to the main thread, which the test runs meanwhile.
    private fun awaitAutofill(addVm: AddCardViewModel) {
        // Gives up after 10 seconds without failing; a card still in progress then fails the
        // assertions that follow.
        val deadline = System.currentTimeMillis() + 10_000
        while (addVm.cards.value!!.any { it.hasProgressAutofill } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun autofillWithoutKeyEndsInFailureToast() {
        val addVm = AddCardViewModel(app)
        addVm.initialCard("dog", "", "")
        addVm.autoCompleteText("dog", 0)
        awaitAutofill(addVm)
        assertEquals(app.getString(R.string.autofill_failed_try_again_later_also_check_if_you_have_internet_access),
            ShadowToast.getTextOfLatestToast())
        assertFalse(addVm.cards.value!![0].hasProgressAutofill)
        assertEquals("", addVm.cards.value!![0].back)
    }

    @Test
    fun autofillEndsOnItsRowWhenARowBeforeItIsRemovedMeanwhile() {
        val addVm = AddCardViewModel(app)
        addVm.cards.value = mutableListOf(CardDataViewItem("a", "b"), CardDataViewItem("", ""), CardDataViewItem("dog", ""))
        addVm.autoCompleteText("dog", 2)
        // Clearing the first row removes the blank row after it, so "dog" moves up to index 1.
        addVm.updateText("", "", 0)
        awaitAutofill(addVm)
        // Two rows remain: the request ends on dog at index 1, clearing its flag and leaving its
        // back empty, while row 0 stays blank.
        assertEquals(listOf("" to "" to false, "dog" to "" to false),
            addVm.cards.value!!.map { it.front to it.back to it.hasProgressAutofill })
    }
}
