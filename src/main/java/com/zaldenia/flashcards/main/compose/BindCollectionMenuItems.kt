package com.zaldenia.flashcards.main.compose

import androidx.activity.ComponentActivity
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.Statuses
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel

/**
 * Items of a collection card's overflow menu: publish when allowed, then edit, share, XLS save and
 * delete.
 * DropdownMenuContent (kept out of the build) holds the same items; its reset item had no action in
 * the view model and is left out.
 */
@Composable
internal fun BindCollectionMenuItems(
    course: Map.Entry<String, CollectionDat>,
    uid: String,
    pubCollections: Map<String, PublicCollectionDat>,
    expanded: MutableState<Boolean>,
    showDialogDelete: MutableState<Boolean>,
    blocked: Boolean,
    subscription: Boolean,
    showDialogUserBlocked: MutableState<Boolean>,
    showDialogProVersion: MutableState<Boolean>,
    showDialogPublication: MutableState<Boolean>,
    showDialogModeration: MutableState<Boolean>,
    showDialogPublished: MutableState<Boolean>,
    showDialogReject: MutableState<Boolean>,
    showDialogDeletedAdmin: MutableState<Boolean>,
    viewModel: MainViewModel,
    eventListener: MainEventListener?,
) {
    // Publish shows only for non-education collections that have an empty uid, or whose uid
    // matches the current user and whose key is absent from pubCollections.
    if ((course.value.uid.isEmpty() || (course.value.uid.isNotEmpty() && course.value.uid == uid && pubCollections[course.key] == null)) && !course.value.education) {
        DropdownMenuItem(
            onClick = PublishCollectionAction(
                blocked, course, subscription, pubCollections, expanded, showDialogUserBlocked, uid,
                showDialogProVersion, showDialogPublication, showDialogModeration, showDialogPublished,
                showDialogReject, showDialogDeletedAdmin
            )
        ) { PublishItemLabel(course) }
    }
    DropdownMenuItem(onClick = EditCollectionsAction(eventListener, course, expanded)) {
        Text(text = stringResource(id = R.string.edit))
    }
    DropdownMenuItem(onClick = { expanded.value = false; viewModel.sharePrivateCollection(course) }) {
        Text(text = stringResource(id = R.string.share))
    }
    // If the context is not a ComponentActivity, the save item only closes the menu.
    val activity = LocalContext.current as? ComponentActivity
    DropdownMenuItem(onClick = SaveXlsAction(activity, viewModel, course, expanded)) {
        Text(text = stringResource(id = R.string.download_to_excel_file))
    }
    val onDeleteClick = remember(expanded, showDialogDelete) { ShowDeleteDialogAction(expanded, showDialogDelete) }
    DropdownMenuItem(onClick = onDeleteClick) {
        Text(text = stringResource(id = R.string.delete))
    }
}

/**
 * Label of the publish item: "publish" while the collection is not public, otherwise its
 * publication status.
 */
@Composable
internal fun PublishItemLabel(course: Map.Entry<String, CollectionDat>) {
    val status = Statuses.entries.find { it.status == course.value.status }
    Text(text = stringResource(id = if (status == null || status == Statuses.NOT_PUBLIC) R.string.publish_collocation else status.textId))
}

/**
 * Publish item handler: closes the menu and raises the one dialog that fits. A blocked user gets
 * the blocked dialog; otherwise the collection's publication status picks the dialog. Publishing
 * anew without a subscription is allowed while the user has no public collection yet; past that
 * the pro-version dialog opens.
 */
internal class PublishCollectionAction(
    private val blocked: Boolean,
    private val course: Map.Entry<String, CollectionDat>,
    private val subscription: Boolean,
    private val pubCollections: Map<String, PublicCollectionDat>,
    private val expanded: MutableState<Boolean>,
    private val showDialogUserBlocked: MutableState<Boolean>,
    private val uid: String,
    private val showDialogProVersion: MutableState<Boolean>,
    private val showDialogPublication: MutableState<Boolean>,
    private val showDialogModeration: MutableState<Boolean>,
    private val showDialogPublished: MutableState<Boolean>,
    private val showDialogReject: MutableState<Boolean>,
    private val showDialogDeletedAdmin: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        when {
            blocked -> showDialogUserBlocked.value = true
            course.value.status == Statuses.NEW_COLLECTION.status -> showDialogModeration.value = true
            course.value.status == Statuses.VERIFIED_ADMIN.status -> showDialogPublished.value = true
            course.value.status == Statuses.REJECT_ADMIN.status -> showDialogReject.value = true
            course.value.status == Statuses.DELETE_ADMIN.status -> showDialogDeletedAdmin.value = true
            !subscription && pubCollections.values.any { it.uid == uid } -> showDialogProVersion.value = true
            else -> showDialogPublication.value = true
        }
    }
}
