/*
 * Renders a collection's menu button, its dropdown and a set of dialogs for one collection entry.
 * Whether the dropdown and each dialog are visible is kept in MutableState<Boolean> objects owned
 * by the caller and read here through property delegation, so setting a flag anywhere shows that
 * dialog on the next recomposition, and a dialog closes by clearing its own flag. Dialog buttons
 * call MainViewModel (delete, publish, remove from publication, send appeal) or the optional
 * MainEventListener. The private helpers at the end fix the button and text colours shared by all
 * dialogs.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel

/**
 * course is a map entry whose key and CollectionDat value are passed whole to the view model
 * actions. In this function uid, pubCollections, blocked and subscription are only forwarded to
 * BindCollectionMenuItems.
 */
@Composable
internal fun BindCollectionMenuContent(
    expandedDelegate: MutableState<Boolean>,
    showDialogPublishedDelegate: MutableState<Boolean>,
    showDialogUserBlockedDelegate: MutableState<Boolean>,
    showDialogDeletedAdminDelegate: MutableState<Boolean>,
    showDialogProVersionDelegate: MutableState<Boolean>,
    course: Map.Entry<String, CollectionDat>,
    uid: String,
    pubCollections: Map<String, PublicCollectionDat>,
    showDialogDeleteDelegate: MutableState<Boolean>,
    blocked: Boolean,
    subscription: Boolean,
    showDialogPublicationDelegate: MutableState<Boolean>,
    showDialogModerationDelegate: MutableState<Boolean>,
    showDialogRejectDelegate: MutableState<Boolean>,
    viewModel: MainViewModel,
    eventListener: MainEventListener?,
    showDialogAppealDelegate: MutableState<Boolean>
) {
    // show collection menu button
    Icon(
        painter = painterResource(id = R.drawable.ic_card_menu),
        contentDescription = ""
    )
    // Delegating to the caller's MutableState means assigning expanded writes straight into
    // expandedDelegate, so the parent sees the menu close.
    var expanded by expandedDelegate

    // Tapping outside or pressing back sets the shared flag to false; nothing else in this
    // function closes the menu.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { expanded = false }
    ) {
        // The same state objects are passed down, so a write to any of these flags there is seen
        // by the matching dialog below. showDialogAppealDelegate is not among them; in this file
        // the appeal flag is set only by the blocked-user dialog.
        BindCollectionMenuItems(
            course,
            uid,
            pubCollections,
            expandedDelegate,
            showDialogDeleteDelegate,
            blocked,
            subscription,
            showDialogUserBlockedDelegate,
            showDialogProVersionDelegate,
            showDialogPublicationDelegate,
            showDialogModerationDelegate,
            showDialogPublishedDelegate,
            showDialogRejectDelegate,
            showDialogDeletedAdminDelegate,
            viewModel,
            eventListener,
        )
    }

    // dialog for deleting the collection
    var showDialogDelete by showDialogDeleteDelegate
    // onDismissRequest is empty, so back or an outside tap leaves the dialog open. Only Delete or
    // Cancel clear the flag. Delete calls onDeleteElement(course) before hiding the dialog.
    if (showDialogDelete) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.delete),
                    onClick = {
                        viewModel.onDeleteElement(course)
                        showDialogDelete = false
                    },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.cancel),
                    onClick = { showDialogDelete = false },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.delete_collection),
                    style = MaterialTheme.typography.h1,
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.collection_will_be_deleted_without_possibility_of_ruling),
                    color = secondaryTextColor()
                )
            },
        )
    }

    // dialog for moderation request sending
    var showDialogModeration by showDialogModerationDelegate
    // This dialog cannot be dismissed either; Cancel only hides it, while Send calls
    // removeFromPublication(course) and then hides it.
    if (showDialogModeration) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.cancel),
                    onClick = { showDialogModeration = false },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.send),
                    onClick = {
                        viewModel.removeFromPublication(course)
                        showDialogModeration = false
                    },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.collection_is_under_moderation),
                    style = MaterialTheme.typography.h1,
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.your_collection_will_be_available_after_verification_by_our_system),
                    color = secondaryTextColor()
                )
            },
        )
    }

    // publication dialog
    var showDialogPublication by showDialogPublicationDelegate
    // Also non-dismissable. Yes passes the entry to publicCollection. The body text is tappable,
    // and each tap builds the rules action from eventListener and invokes it at once.
    if (showDialogPublication) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.yes),
                    onClick = {
                        viewModel.publicCollection(course)
                        showDialogPublication = false
                    },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.cancel),
                    onClick = { showDialogPublication = false },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.do_you_want_to_publish_collection),
                    style = MaterialTheme.typography.h1
                )
            },
            text = {
                ClickableText(
                    text = stringResource(id = R.string.after_publication_collection_will_become),
                    color = secondaryTextColor()
                ) { showPublicationRulesAction(eventListener)() }
            },
        )
    }

    // published dialog
    var showDialogPublished by showDialogPublishedDelegate
    // Unlike the dialogs above, back or an outside tap clears the flag here. Yes removes the entry
    // from publication before closing.
    if (showDialogPublished) {
        AlertDialog(
            onDismissRequest = { showDialogPublished = false },
            confirmButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.cancel),
                    onClick = { showDialogPublished = false },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.yes),
                    onClick = {
                        viewModel.removeFromPublication(course)
                        showDialogPublished = false
                    },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.collection_published),
                    style = MaterialTheme.typography.h1
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.publication_will_be_canceled),
                    color = secondaryTextColor()
                )
            },
        )
    }

    // reject dialog
    var showDialogReject by showDialogRejectDelegate
    // This dialog is dismissable. It shares the tappable rules text of the publication dialog, and
    // Yes calls removeFromPublication just as the published dialog does.
    if (showDialogReject) {
        AlertDialog(
            onDismissRequest = { showDialogReject = false },
            confirmButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.cancel),
                    onClick = { showDialogReject = false },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.yes),
                    onClick = {
                        viewModel.removeFromPublication(course)
                        showDialogReject = false
                    },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.post_rejected),
                    style = MaterialTheme.typography.h1
                )
            },
            text = {
                ClickableText(
                    text = stringResource(id = R.string.made_changes_to_comply_with_our_policies),
                    color = secondaryTextColor()
                ) { showPublicationRulesAction(eventListener)() }
            },
        )
    }

    // dialog for user blocked
    var showDialogUserBlocked by showDialogUserBlockedDelegate
    // Appeal clears this flag and sets the appeal flag in the same click. On the next
    // recomposition only the appeal dialog is drawn, and the two never stack.
    if (showDialogUserBlocked) {
        AlertDialog(
            onDismissRequest = { showDialogUserBlocked = false },
            confirmButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.cancel),
                    onClick = { showDialogUserBlocked = false },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.appeal),
                    onClick = {
                        showDialogUserBlocked = false
                        showDialogAppealDelegate.value = true
                    },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.your_account_is_blocked),
                    style = MaterialTheme.typography.h1
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.you_can_no_longer_post_content),
                    color = secondaryTextColor()
                )
            },
        )
    }

    // appeal dialog for blocked user
    var showDialogAppeal by showDialogAppealDelegate
    // Non-dismissable. It closes only through Cancel or a Send that passes validation.
    if (showDialogAppeal) {
        // Maximum appeal length in characters, used both by the Send check and by the counter
        // below the field.
        val limit = 180
        // remember sits inside the if block, so this state is dropped whenever the dialog leaves
        // composition. Reopening after Cancel therefore starts with empty text and no error.
        var textFieldValue by remember { mutableStateOf("") }
        // The error flag turns on when Send fails validation or when the field is cleared, and
        // turns off as soon as a non-empty value is typed.
        var textFieldValueError by remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.send),
                    onClick = {
                        if (textFieldValue.isNotEmpty() && textFieldValue.length <= limit) {
                            // Only text of 1 to 180 characters reaches sendAppeal. For example, 42
                            // characters are sent and the dialog closes.
                            viewModel.sendAppeal(textFieldValue)
                            // The text is cleared before the flag, so the remembered value is
                            // empty even if the dialog stays in composition during this pass.
                            textFieldValue = ""
                            showDialogAppeal = false
                        } else {
                            // Reached for empty text or anything over the limit, e.g. 181
                            // characters. The dialog stays open with the field marked as an error
                            // and the text kept for editing.
                            textFieldValueError = true
                        }
                    },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.cancel),
                    onClick = { showDialogAppeal = false },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.file_an_appeal),
                    style = MaterialTheme.typography.h1
                )
            },
            text = {
                Column {
                    // Input is not truncated, so the text can grow past the limit; only Send
                    // enforces it. Because onValueChange flags only empty text, an over-long value
                    // shows no error until Send is pressed.
                    TextField(
                        value = textFieldValue,
                        onValueChange = {
                            textFieldValue = it
                            textFieldValueError = it.isEmpty()
                        },
                        isError = textFieldValueError,
                        label = { Text(text = stringResource(id = R.string.write_why_you_think_that_your_account_should_be_unblocked)) },
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                        singleLine = false,
                        maxLines = 2
                    )
                    // Live character count against the limit, e.g. "42/180", or "200/180" once the
                    // text runs past it.
                    Text(
                        text = "${textFieldValue.length}/$limit",
                        color = secondaryTextColor()
                    )
                }
            },
        )
    }

    // dialog for deleted by admin
    var showDialogDeletedAdmin by showDialogDeletedAdminDelegate
    // Remove calls the same removeFromPublication as the published and rejected dialogs.
    if (showDialogDeletedAdmin) {
        // Dismissable like the published and rejected dialogs. Cancel only hides it.
        AlertDialog(
            onDismissRequest = { showDialogDeletedAdmin = false },
            confirmButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.cancel),
                    onClick = { showDialogDeletedAdmin = false },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.remove_from_publication),
                    onClick = {
                        viewModel.removeFromPublication(course)
                        showDialogDeletedAdmin = false
                    },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.collection_deleted_by_admin),
                    style = MaterialTheme.typography.h1
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.we_believe_that_your_content_violates),
                    color = secondaryTextColor()
                )
            },
        )
    }

    // pro version dialog
    var showDialogProVersion by showDialogProVersionDelegate
    // Back, an outside tap or the close button clears the flag. With a null eventListener the safe
    // call skips showSubs, so the PRO button just closes the dialog.
    if (showDialogProVersion) {
        AlertDialog(
            onDismissRequest = { showDialogProVersion = false },
            confirmButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.pro_version),
                    onClick = {
                        eventListener?.showSubs()
                        showDialogProVersion = false
                    },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = {
                SimpleTextButton(
                    text = stringResource(id = R.string.close_page),
                    onClick = { showDialogProVersion = false },
                    overlayColor = buttonAdditionalOverlayColor()
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.try_the_full_PRO_version),
                    style = MaterialTheme.typography.h1
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.free_version_you_can_create_up_to_five_custom_flashcard_collections),
                    color = secondaryTextColor()
                )
            },
        )
    }
}

// Text button of the collection dialogs; overlayColor tints its label.
@Composable
private fun SimpleTextButton(text: String, onClick: () -> Unit, overlayColor: Color) {
    // textButtonColors sets contentColor, which colours the Text placed inside the button.
    TextButton(onClick = onClick, colors = ButtonDefaults.textButtonColors(contentColor = overlayColor)) { Text(text = text) }
}

/**
 * Every dialog button in this file takes its label colour from the theme's primary colour through
 * this helper.
 */
@Composable
private fun buttonAdditionalOverlayColor(): Color = MaterialTheme.colors.primary

/**
 * Body text of the dialogs is drawn in onSurface at medium alpha, so it reads as secondary to the
 * h1 title.
 */
@Composable
private fun secondaryTextColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)

// Dialog text in the given colour; a tap on it calls onClick (the callers ignore the offset).
@Composable
private fun ClickableText(text: String, color: Color, onClick: (Int) -> Unit) {
    // The whole Text is one clickable area, so a tap anywhere on it calls onClick with offset 0
    // rather than a character position.
    Text(text = text, color = color, modifier = Modifier.clickable { onClick(0) })
}
