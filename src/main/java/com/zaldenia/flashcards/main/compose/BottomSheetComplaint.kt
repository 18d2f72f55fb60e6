/*
 * Builds the two views of a complaint bottom sheet in Compose: a list of fixed complaint
 * categories and a free-text comment form. SheetContent picks the view from otherContent alone, so
 * moving from the list to the form is up to the caller. Both views report through the same
 * callback, which takes a COMPLAINT value and a string. Category rows always pass an empty string,
 * while the form passes COMPLAINT.TEXT with whatever the user typed. Each view ends with blank
 * space of height bottomPadding.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.ui.theme.silver
import com.zaldenia.flashcards.main.ui.theme.silverLight

/**
 * Entry point of the sheet. function is called once per tap or submit and is the only output.
 * bottomPadding defaults to 74.dp of blank space under the content, and the same value is passed
 * on to the form.
 */
@Composable
fun SheetContent(otherContent: Boolean, bottomPadding: Dp = 74.dp, function: (COMPLAINT, String) -> Unit) {
    // The false case draws the category list. The true case hands everything to OtherSheetContent.
    if (!otherContent) {
        Column(Modifier
            .wrapContentHeight()
            .fillMaxWidth()) {
            Text(
                text = stringResource(id = R.string.complain),
                modifier = Modifier.padding(start = 24.dp, top = 28.dp, bottom = 16.dp),
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold
            )
            // Each category row is a full-width 50.dp tap target. A tap calls function at once
            // with the row's COMPLAINT value and "". Nothing here closes the sheet or tracks a
            // selection, so repeated taps send repeated calls.
            Box(Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickable {
                    function(COMPLAINT.SPAM, "")
                }) {
                // CenterStart keeps icon and label vertically centred in the 50.dp row and flush
                // with its start edge. The 24.dp icon indent matches the 24.dp title indent above.
                Row(Modifier.align(Alignment.CenterStart)) {
                    Icon(painter = painterResource(id = R.drawable.ic_delete_1), contentDescription = "", modifier = Modifier.padding(start = 24.dp), tint = silver)
                    Text(text = stringResource(id = R.string.spam), modifier = Modifier.padding(start = 30.dp), fontSize = 17.sp)
                }
            }
            Box(Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickable {
                    function(COMPLAINT.GUN, "")
                }) {
                Row(Modifier.align(Alignment.CenterStart)) {
                    Icon(painter = painterResource(id = R.drawable.ic_gun_2_1), contentDescription = "", modifier = Modifier.padding(start = 24.dp), tint = silver)
                    Text(text = stringResource(id = R.string.violence), modifier = Modifier.padding(start = 30.dp), fontSize = 17.sp)
                }
            }
            Box(Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickable {
                    function(COMPLAINT.HAND, "")
                }) {
                Row(Modifier.align(Alignment.CenterStart)) {
                    Icon(painter = painterResource(id = R.drawable.ic_hand_2_1), contentDescription = "", modifier = Modifier.padding(start = 24.dp), tint = silver)
                    Text(text = stringResource(id = R.string.pornography), modifier = Modifier.padding(start = 30.dp), fontSize = 17.sp)
                }
            }
            Box(Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickable {
                    function(COMPLAINT.TABLET, "")
                }) {
                Row(Modifier.align(Alignment.CenterStart)) {
                    Icon(painter = painterResource(id = R.drawable.ic_pill_1), contentDescription = "", modifier = Modifier.padding(start = 24.dp), tint = silver)
                    Text(text = stringResource(id = R.string.drugs), modifier = Modifier.padding(start = 30.dp), fontSize = 17.sp)
                }
            }
            Box(Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickable {
                    function(COMPLAINT.PERSONAL, "")
                }) {
                Row(Modifier.align(Alignment.CenterStart)) {
                    Icon(painter = painterResource(id = R.drawable.ic_identification_2_1), contentDescription = "", modifier = Modifier.padding(start = 24.dp), tint = silver)
                    Text(text = stringResource(id = R.string.personal_data), modifier = Modifier.padding(start = 30.dp), fontSize = 17.sp)
                }
            }
            Box(Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickable {
                    function(COMPLAINT.XXX, "")
                }) {
                Row(Modifier.align(Alignment.CenterStart)) {
                    Icon(painter = painterResource(id = R.drawable.ic_xxx_2_1), contentDescription = "", modifier = Modifier.padding(start = 24.dp), tint = silver)
                    Text(text = stringResource(id = R.string.xxx), modifier = Modifier.padding(start = 30.dp), fontSize = 17.sp)
                }
            }
            // OTHER is reported like every other category. This row does not open the text form
            // itself; the form appears only when the caller later passes otherContent = true.
            Box(Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickable {
                    function(COMPLAINT.OTHER, "")
                }) {
                Row(Modifier.align(Alignment.CenterStart)) {
                    Icon(painter = painterResource(id = R.drawable.ic_info_111), contentDescription = "", modifier = Modifier.padding(start = 24.dp), tint = silver)
                    Text(text = stringResource(id = R.string.other), modifier = Modifier.padding(start = 30.dp), fontSize = 17.sp)
                }
            }
            // Empty Box used as a spacer so the list ends with bottomPadding of blank space.
            Box(modifier = Modifier.height(bottomPadding))
        }
    } else {
        // Same padding and callback, so the caller handles list taps and form submits in one
        // place, telling them apart by COMPLAINT value.
        OtherSheetContent(bottomPadding, function)
    }
}

/**
 * The opt-in is required because LocalSoftwareKeyboardController carries the
 * ExperimentalComposeUiApi marker.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun OtherSheetContent(bottomPadding: Dp, function: (COMPLAINT, String) -> Unit) {
    // rememberSaveable keeps the typed comment through recomposition and through activity
    // recreation such as rotation. It starts as "" and is dropped once this composable leaves
    // composition, for example when the caller switches back to the list.
    val comment = rememberSaveable { mutableStateOf("") }
    // Read once per composition. It can be null, which is why every hide call uses ?.
    val keyboard = LocalSoftwareKeyboardController.current
    // Unlike the list, this column centres its children horizontally, so the image, title and hint
    // text line up on the sheet's middle axis.
    Column(Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.height(26.dp)
        )
        Image(painter = painterResource(id = R.drawable.ic_police_1),
            modifier = Modifier.size(114.dp),
            contentDescription = ""
        )
        Text(
            text = stringResource(id = R.string.complain),
            modifier = Modifier.padding(top = 24.dp),
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold
        )
        // The hint text is padded 38.dp on both sides and centred, so long translations wrap into
        // a centred block instead of running edge to edge.
        Text(
            text = stringResource(id = R.string.you_can_provide_additional_information_comment),
            modifier = Modifier.padding(start = 38.dp, end = 38.dp, top = 6.dp),
            color = silverLight,
            textAlign = TextAlign.Center
        )
        // singleLine together with ImeAction.Done makes the keyboard show a Done key instead of
        // inserting newlines. Pressing Done submits exactly like the Send button below.
        TextField(
            value = comment.value,
            onValueChange = {
                comment.value = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, end = 18.dp, top = 12.dp),
            textStyle = TextStyle(fontSize = 18.sp),
            placeholder = {
                          Text(text = stringResource(id = R.string.comment))
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    function(COMPLAINT.TEXT, comment.value)
                    keyboard?.hide()
                }
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent)
        )
        // Duplicates the onDone path. Any change to what gets submitted must be made in both
        // places to keep the two paths alike.
        Button(onClick = {
            function(COMPLAINT.TEXT, comment.value)
            keyboard?.hide()
                         },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, end = 18.dp, top = 28.dp)
                .height(48.dp)
        ) {
            // The label comes from a string resource, so it follows the device locale like every
            // other text in both views.
            Text(text = stringResource(id = R.string.send))
        }
        // Spacer matching the one under the list, so both views keep the same bottom space when
        // bottomPadding is the same.
        Box(modifier = Modifier.height(bottomPadding))
    }
}
