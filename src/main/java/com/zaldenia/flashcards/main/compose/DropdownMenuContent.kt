/*
 * Builds the body of a course's dropdown menu: an optional publish item, then reset, edit, save
 * and delete items, in that order. Each item's onClick is a small action object that holds the
 * menu's expanded flag and whatever dialog flags or services it needs, so a click changes shared
 * MutableState instead of returning a value. Most handlers are built anew on each pass, and only
 * the delete handler is kept in the composer's remembered slot. The current Context is read from
 * LocalContext during composition and handed on only when it is a ComponentActivity. As with the
 * button contents, an unchanged mask on a skipping composer skips the whole body.
 */
package com.zaldenia.flashcards.main.compose

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel

/**
 * Holds the course entry, whose key is also used to look up pubCollections. It also holds the
 * current uid, the blocked and subscription booleans, nine MutableState flags shared with the
 * enclosing screen (the menu's expanded flag plus eight dialog flags), and the view model and
 * optional listener used by the handlers.
 */
internal class DropdownMenuContent(
    private val course: Map.Entry<String, CollectionDat>,
    private val uid: String,
    private val pubCollections: Map<String, PublicCollectionDat>,
    private val expanded: MutableState<Boolean>,
    private val showDialogDelete: MutableState<Boolean>,
    private val blocked: Boolean,
    private val subscription: Boolean,
    private val showDialogUserBlocked: MutableState<Boolean>,
    private val showDialogProVersion: MutableState<Boolean>,
    private val showDialogPublication: MutableState<Boolean>,
    private val showDialogModeration: MutableState<Boolean>,
    private val showDialogPublished: MutableState<Boolean>,
    private val showDialogReject: MutableState<Boolean>,
    private val showDialogDeletedAdmin: MutableState<Boolean>,
    private val viewModel: MainViewModel,
    private val eventListener: MainEventListener?,
) : (ColumnScope, Composer, Int) -> Unit {
    @OptIn(InternalComposeApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(columnScope: ColumnScope, composer: Composer, p2: Int) {
        // The mask is 0x51 and the expected value is 0x10. For p2 = 0x10 the masked value equals
        // 0x10, so a skipping composer jumps to the group end. For p2 = 0x11 it is 0x11 and the
        // body runs.
        if (p2 and 0x00000051 != 0x00000010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1839504930,
                    p2,
                    -1,
                    "com.zaldenia.flashcards.main.compose.BindCollectionsCards.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CollectionsCards.kt:256)"
                )
            }
            // The replaceable group wraps the conditional item, so the slots after it line up
            // whether or not the publish item is emitted.
            composer.startReplaceableGroup(-1108125647)
            // The publish item appears only for courses that are not education courses and that
            // either have an empty uid, or have a uid equal to the current uid and no
            // pubCollections entry under course.key. Example: the uid matches but pubCollections
            // already holds the key, so no item is shown.
            if ((course.value.uid.isEmpty() || (course.value.uid.isNotEmpty() && course.value.uid == uid && pubCollections[course.key] == null)) && !course.value.education) {
                // All thirteen inputs go to a fresh PublishCollectionAction on each pass, and its
                // label is a composable lambda built over the course.
                DropdownMenuItem(
                    onClick = PublishCollectionAction(
                        blocked,
                        course,
                        subscription,
                        pubCollections,
                        expanded,
                        showDialogUserBlocked,
                        uid,
                        showDialogProVersion,
                        showDialogPublication,
                        showDialogModeration,
                        showDialogPublished,
                        showDialogReject,
                        showDialogDeletedAdmin
                    ),
                    modifier = Modifier,
                    enabled = true,
                    contentPadding = null,
                    interactionSource = null,
                    content = composableLambda(composer, 2002438922, true, PublishItemLabel(course)),
                    composer = composer,
                    changed1 = 0x00030000,
                    changed2 = 0x0000001E
                )
            }
            composer.endReplaceableGroup()
            // The reset, edit and save items are always shown. Their labels are shared lambdas,
            // and their handlers are new objects on each pass.
            DropdownMenuItem(
                onClick = ResetCollectionAction(viewModel, course, expanded),
                modifier = Modifier,
                enabled = true,
                contentPadding = null,
                interactionSource = null,
                content = ComposableSingletonsCollectionsCards.lambda1,
                composer = composer,
                changed1 = 0x00030000,
                changed2 = 0x0000001E
            )
            // EditCollectionsAction accepts a null eventListener and then only closes the menu.
            DropdownMenuItem(
                onClick = EditCollectionsAction(eventListener, course, expanded),
                modifier = Modifier,
                enabled = true,
                contentPadding = null,
                interactionSource = null,
                content = ComposableSingletonsCollectionsCards.lambda2,
                composer = composer,
                changed1 = 0x00030000,
                changed2 = 0x0000001E
            )
            sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
            // Reading LocalContext during composition ties this content to that local, so a
            // different context recomposes it.
            val localContext = composer.consume(LocalContext)
            sourceInformationMarkerEnd(composer)
            // Any context that is not a ComponentActivity becomes null, and SaveXlsAction then
            // only collapses the menu.
            val activity = if (localContext is ComponentActivity) localContext else null
            DropdownMenuItem(
                onClick = SaveXlsAction(activity, viewModel, course, expanded),
                modifier = Modifier,
                enabled = true,
                contentPadding = null,
                interactionSource = null,
                content = ComposableSingletonsCollectionsCards.lambda3,
                composer = composer,
                changed1 = 0x00030000,
                changed2 = 0x0000001E
            )
            // Remembered delete handler, recreated only when one of the states changes
            composer.startReplaceableGroup(511388516)
            sourceInformation(composer, "CC(remember)P(1,2):Composables.kt#9igjgp")
            // The non-short-circuit or keeps both changed calls, so the composer compares both
            // states on every pass.
            val changed = composer.changed(expanded) or composer.changed(showDialogDelete)
            var onDeleteClick = composer.rememberedValue()
            // The delete handler is reused across passes. It is replaced only when expanded or
            // showDialogDelete differs from the recorded state, or on the first pass when the slot
            // is Composer.Empty.
            if (changed || onDeleteClick === Composer.Empty) {
                onDeleteClick = ShowDeleteDialogAction(expanded, showDialogDelete)
                composer.updateRememberedValue(onDeleteClick)
            }
            composer.endReplaceableGroup()
            // The remembered value comes back untyped, so it is cast before it is used as the
            // click handler.
            DropdownMenuItem(
                onClick = onDeleteClick as () -> Unit,
                modifier = Modifier,
                enabled = true,
                contentPadding = null,
                interactionSource = null,
                content = ComposableSingletonsCollectionsCards.lambda4,
                composer = composer,
                changed1 = 0x00030000,
                changed2 = 0x0000001E
            )
            // This closes the trace section opened at the top, and only while tracing is active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
