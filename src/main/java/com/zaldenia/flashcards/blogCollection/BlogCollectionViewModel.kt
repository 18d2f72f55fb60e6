/*
 * Holds the state and actions of one blog collection screen. The collection ID is set once, and
 * then two lazily created LiveData values subscribe through RmFire, one to the user's own copy of
 * the collection and one to the public collection. The actions copy, delete, report or message on
 * that ID, share a cached store link, and export the public collection to a spreadsheet. onCleared
 * detaches the own-copy listener.
 */
package com.zaldenia.flashcards.blogCollection

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.database.ValueEventListener
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RemarkType
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.utils.Analytics
import com.zaldenia.flashcards.utils.ExcelDownloader
import com.zaldenia.flashcards.utils.PREFIX_LINK

class BlogCollectionViewModel(app: Application) : AndroidViewModel(app) {
	var collectionID = ""
	var eventListener: ValueEventListener? = null
	private val analytics = Analytics(app)

	override fun onCleared() {
		// The listener exists only if collection was read, so a screen that never observed it has
		// nothing to remove.
		if (collectionID.isNotEmpty()) {
			eventListener?.let {
				RmFire.removeListenerCollectionById(collectionID, it)
			}
		}
		super.onCleared()
	}

	fun setColID(colID: String?) {
		// Only the first non-null ID is kept; later calls, such as after a configuration change,
		// are ignored.
		if (collectionID.isEmpty() && colID != null) {
			collectionID = colID
		}
	}

	val collection: MutableLiveData<CollectionDat?> by lazy {
		MutableLiveData<CollectionDat?>().also {
			// Lazy, so the subscription uses whatever collectionID holds on first read; setColID
			// must run before then. The listener is kept for onCleared.
			eventListener = RmFire.getCollectionById(collectionID) { status, data ->
				if (status == RmFire.FireStatus.OK) {
					// Non-OK statuses keep the previous value. RmFire sends an empty CollectionDat when the
					// collection is not in my collections; the screen reads that as null.
					it.value = data.takeIf { d -> d != CollectionDat(createDate = d.createDate) }
				}
			}
		}
	}

	val pubCollection: MutableLiveData<PublicCollectionDat> by lazy {
		MutableLiveData<PublicCollectionDat>().also {
			// Non-OK statuses or null data leave the value unset, so the actions that read it do
			// nothing until data arrives.
			RmFire.getBloggerCollections(collectionID) { status, data ->
				if (status == RmFire.FireStatus.OK && data != null) {
					it.value = data
				}
			}
		}
	}

	fun destroy() {
	}

	fun copyToCollection() {
		if (collectionID.isNotEmpty()) {
			// Copies only once the public collection has loaded; the analytics event is tracked
			// only when a copy is issued.
			pubCollection.value?.let {
				RmFire.copyCollection(collectionID, it)
				analytics.trackAddedMyselfCollection()
			}
		}
	}

	fun removeFromCollection() {
		if (collectionID.isNotEmpty()) {
			// Because empty results are published as null, deleting only happens while the
			// collection is in the user's own collections.
			collection.value?.let {
				RmFire.deleteCollection(collectionID, it)
			}
		}
	}

	fun makeComplaint(type: RemarkType, text: String = "") {
		RmFire.addOrUpdateRemark(collectionID, type.type, text)
	}

	fun sharePublicCollection(dat: PublicCollectionDat?) {
		if (collectionID.isNotEmpty() && dat != null) {
			val ctx = getApplication<Application>()

			// The first share builds and caches the link under "public_" plus the ID (for ID abc,
			// key public_abc); later shares reuse the cached text.
			val preferences = ctx.getSharedPreferences("shared_name_links", Context.MODE_PRIVATE)
			val message = preferences.getString("public_$collectionID", "")

			if (!message.isNullOrEmpty()) {
				val sendIntent: Intent = Intent().apply {
					type = "text/plain"
					action = Intent.ACTION_SEND
					putExtra(Intent.EXTRA_TEXT, message)
				}

				val shareIntent = Intent.createChooser(sendIntent, ctx.getString(R.string.share_three_points))
				// Needed because the chooser is started from the application context, not from an
				// activity.
				shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				ctx.startActivity(shareIntent)
			} else {
				// Save the link to sharePreferences
				val refLink = "utm_source%3Dflashcards" +
						"%26utm_medium%3Dpublic%26utm_content%3D"

				// The referrer value is percent-encoded so it stays a single query parameter,
				// ending with the collection ID.
				val msg = "https://play.google.com/store/apps/details?id=${ctx.packageName}&referrer=$refLink$collectionID"
				val bMsg = msg.toByteArray()
				// Base64.DEFAULT wraps its output with line breaks, so they are removed to keep
				// the link on one line.
				val enCoded = Base64.encodeToString(bMsg, Base64.DEFAULT).replace("\n", "")

				val finalLink = "$PREFIX_LINK$enCoded"
				val sendIntent: Intent = Intent().apply {
					type = "text/plain"
					action = Intent.ACTION_SEND
					putExtra(Intent.EXTRA_TEXT, finalLink)
				}
				preferences.edit().putString("public_$collectionID", finalLink).apply()
				val shareIntent = Intent.createChooser(sendIntent, ctx.getString(R.string.share_three_points))
				shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				ctx.startActivity(shareIntent)
			}
		}
	}

	fun onSendMessage(text: String) {
		if (collectionID.isNotEmpty()) {
			RmFire.addOrUpdateRemark(collectionID, RemarkType.MESSAGE.type, text)
		}
	}

	fun saveXlsFile(activity: ComponentActivity) {
		// Does nothing until the public collection has loaded; viewModelScope ties the export work
		// to this ViewModel's lifetime.
		pubCollection.value?.let {
			ExcelDownloader(
				activity = activity,
				viewModelScope = viewModelScope
			).saveFile(it)
		}
	}
}
