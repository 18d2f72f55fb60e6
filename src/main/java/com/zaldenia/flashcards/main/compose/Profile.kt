/*
 * Builds the profile screen with Jetpack Compose. Profile reads the user's name, photo, moderator
 * flag, ads setting and account-deletion dialog state from MainViewModel LiveData, then passes
 * plain values to BindProfile. BindProfile draws HeaderProfile at the top of a full-screen Box and
 * a scrollable settings column below it. Taps on the rows go out either to MainEventListener
 * callbacks or to view model methods. Of the two dialogs, the exit dialog keeps its own remembered
 * state, while the deletion dialog's visibility and countdown come only from the view model.
 * Values flow in as parameters and actions flow out as calls, so the ads switch and the deletion
 * dialog change on screen only after the view model publishes new values.
 */
package com.zaldenia.flashcards.main.compose

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIos
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.greenLight
import com.zaldenia.flashcards.main.ui.theme.greenSwi
import com.zaldenia.flashcards.main.ui.theme.redDelete
import com.zaldenia.flashcards.main.ui.theme.silver

/**
 * Subscribes to six LiveData sources and forwards their current values, so BindProfile holds no
 * subscriptions of its own. Each emission from any source recomposes this function and calls
 * BindProfile again with fresh arguments.
 */
@Composable
fun Profile(
    eventListener: MainEventListener?,
    navController: NavHostController,
    viewModel: MainViewModel,
) {
    // observeAsState returns the given initial value until the LiveData first emits. On the first
    // frame this gives an empty name and photo, no deletion dialog, no moderation row and the ads
    // switch on.
    val nameUsr by viewModel.nameUsr.observeAsState(initial = "")
    val photoUsr by viewModel.photoUsr.observeAsState(initial = "")
    val onDialogDeleteAcc by viewModel.onDialogDeleteUserAccount.observeAsState(initial = false)
    // Remaining ticks of the deletion countdown. The initial 7 applies only until the LiveData
    // emits, and any non-zero value keeps the dialog's confirm button disabled.
    val tickTimeDeleteAcc by viewModel.tickTimeDeleteUserAccount.observeAsState(initial = 7)
    val moders by viewModel.moders.observeAsState(initial = false)
    val advertisement by viewModel.adsPersonalization.observeAsState(initial = true)
    // The positional arguments depend on BindProfile's parameter order, with viewModel in fifth
    // place and tickTimeDeleteAcc in seventh, so reordering those parameters would break this
    // call.
    BindProfile(
        eventListener,
        navController,
        nameUsr = nameUsr,
        photoUsr = photoUsr,
        viewModel,
        onDialogDeleteUserAccount = onDialogDeleteAcc,
        tickTimeDeleteAcc,
        onModer = moders,
        adsPersonalization = advertisement
    )
}

/**
 * Stateless layout for the profile screen: everything it shows arrives as parameters, and every
 * action leaves through eventListener or viewModel. Both are nullable, and a tap whose target is
 * null has no effect. With a null viewModel, for example, the ads switch, the delete row and both
 * deletion dialog buttons do nothing, while the rows driven by the listener still work.
 */
@Composable
fun BindProfile(
    eventListener: MainEventListener?,
    navController: NavHostController,
    nameUsr: String = "",
    photoUsr: String,
    viewModel: MainViewModel? = null,
    onDialogDeleteUserAccount: Boolean = false,
    tickTimeDeleteUserAccount: Int,
    onModer: Boolean = false,
    adsPersonalization: Boolean = true,
) {
    // Read here, in composable scope, because the notifications toast and the account-deletion
    // call use it inside click lambdas, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // The header and the settings column are both children of this Box. Both are capped at 680 dp
    // and aligned TopCenter, so on wide screens they stay centred and line up with each other.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(NavigationItem.Profile.backgroundColor)
    ) {
        // Composed first, so the column composed after it is drawn on top wherever the two
        // overlap.
        HeaderProfile(navController, nameUsr, photoUsr)
        // remember keeps this flag across recompositions. Unlike rememberSaveable, it is not kept
        // across a configuration change, where it returns to false.
        var showDialogExit by remember { mutableStateOf(false) }
        if (showDialogExit) {
            // onDismissRequest is empty, so tapping outside the dialog or pressing back leaves it
            // open, and only its two buttons close it. Confirm calls outAccount and then clears
            // the flag; with a null eventListener the dialog still closes. The title and labels
            // are literals rather than string resources.
            AlertDialog(
                onDismissRequest = {},
                title = { Text(text = "Выход") },
                confirmButton = {
                    TextButton(
                        onClick = {
                            eventListener?.outAccount()
                            showDialogExit = false
                        }
                    ) {
                        Text(
                            text = "Выйти",
                            fontWeight = FontWeight.Bold
                        )
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = { showDialogExit = false }
                    ) {
                        Text(
                            text = "Отмена",
                            fontWeight = FontWeight.Bold
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
        // Modifier order matters here. The 172 dp top padding comes before background, so the
        // green panel starts below the header area. verticalScroll comes last, so only the rows
        // inside the panel scroll while the header stays fixed.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .widthIn(max = 680.dp)
                .fillMaxSize()
                .padding(top = 172.dp, bottom = 56.dp)
                .background(greenLight)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Section label drawn at 46% opacity. The settings label further down uses the same
            // style.
            Text(
                text = stringResource(R.string.about_app),
                fontSize = 15.sp,
                color = silver,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .padding(start = 26.dp, top = 28.dp)
                    .alpha(0.46f)
            )
            // padding comes before height and clickable, so this row takes 66 dp in total but only
            // its lower 56 dp respond to taps. The extra space separates the first row from the
            // section label.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .height(56.dp)
                    .clickable { eventListener?.sendMail() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Every row icon uses 26 dp start padding, 18 dp end padding and a 19 dp size,
                // which lines up the texts of all rows in one column.
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_alternate_email_24),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 26.dp, end = 18.dp)
                        .size(19.dp)
                )
                Text(
                    text = stringResource(R.string.support),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clickable { eventListener?.showPolicy() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_local_police_24),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 26.dp, end = 18.dp)
                        .size(19.dp)
                )
                Text(
                    text = stringResource(R.string.privacy_policy),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // Like the support and policy rows, this row only delegates to the listener and does
            // nothing when eventListener is null.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clickable { eventListener?.showTos() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_article_24),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 26.dp, end = 18.dp)
                        .size(19.dp)
                )
                Text(
                    text = stringResource(R.string.terms_of_use),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The first positional argument of padding is start, so the divider is inset 26 dp on
            // both sides, matching the start inset of the row icons.
            Divider(
                thickness = 2.dp,
                modifier = Modifier.padding(26.dp, top = 14.dp, end = 26.dp)
            )
            Text(
                text = stringResource(R.string.settings),
                fontSize = 15.sp,
                color = silver,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .padding(start = 26.dp, top = 24.dp)
                    .alpha(0.46f)
            )
            // The row's look does not depend on any subscription value passed in; a tap only calls
            // the listener.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .height(56.dp)
                    .clickable { eventListener?.showSubs() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_monetization_on_24),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 26.dp, end = 18.dp)
                        .size(19.dp)
                )
                Text(
                    text = stringResource(R.string.subscription),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clickable {
                        // A tap only shows a short toast with a fixed resource message, using the
                        // context captured above. No listener or view model is involved.
                        Toast
                            .makeText(
                                context,
                                context.getString(R.string.so_far_no_notifications),
                                Toast.LENGTH_SHORT
                            )
                            .show()
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_notifications_24),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 26.dp, end = 18.dp)
                        .size(19.dp)
                )
                Text(
                    text = stringResource(R.string.notifications),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clickable { },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_adjust_24),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 26.dp, end = 18.dp)
                        .size(19.dp)
                )
                Text(
                    text = stringResource(R.string.ads_personalization),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // This Box fills the space left after the icon and text. Aligning the switch to
                // its end pins the switch to the row's right edge with a 26 dp inset.
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The switch is controlled: checked comes only from adsPersonalization, and
                    // onCheckedChange only reports the requested value. The thumb moves after the
                    // view model's ads LiveData emits that value and Profile recomposes. With a
                    // null viewModel the switch never changes.
                    Switch(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 26.dp),
                        checked = adsPersonalization,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = greenSwi,
                            checkedTrackColor = greenSwi
                        ),
                        onCheckedChange = {
                            viewModel?.setUpPersonalization(it)
                        }
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clickable {
                        // Only opens the local exit dialog; sign-out itself waits for the dialog's
                        // confirm button.
                        showDialogExit = true
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_exit_to_app_24),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 26.dp, end = 18.dp)
                        .size(19.dp)
                )
                Text(
                    text = stringResource(R.string.logout),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The moderation row is composed only when onModer is true, so for other users it
            // takes no space and the delete row moves up by 56 dp.
            if (onModer) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .clickable {
                            eventListener?.showModeration()
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_shield_2_1),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 26.dp, end = 18.dp)
                            .size(19.dp)
                    )
                    Text(
                        text = stringResource(R.string.moderation_one),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The 18 dp bottom padding comes before height and clickable. It leaves space at the
            // end of the scroll area that is not part of the tap target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 18.dp)
                    .height(56.dp)
                    .clickable {
                        // This only asks the view model to begin deletion and opens no dialog
                        // itself. The confirmation below appears only when
                        // onDialogDeleteUserAccount arrives as true.
                        viewModel?.deleteUserAccount()
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_delete_forever_24),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 26.dp, end = 18.dp)
                        .size(19.dp),
                    tint = redDelete
                )
                Text(
                    text = stringResource(R.string.delete_account),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    color = redDelete
                )
            }
        }
    }
    // Composed after the Box and outside it. Visibility, countdown and outcome are all held by the
    // view model, and this code only renders them and reports the user's choice.
    if (onDialogDeleteUserAccount) {
        // Tapping outside, pressing back and the no button all call dismissDeleteAccount. Confirm
        // passes the context cast with as?, which yields null instead of throwing when the context
        // is not a ComponentActivity.
        AlertDialog(
            onDismissRequest = {
                viewModel?.dismissDeleteAccount()
            },
            title = { Text(text = stringResource(R.string.do_you_want_to_delete_your_account)) },
            text = { Text(text = stringResource(R.string.all_account_data_will_be_removed)) },
            confirmButton = {
                // Confirmation becomes available only once the countdown has reached zero
                var enabled by remember { mutableStateOf(false) }
                enabled = tickTimeDeleteUserAccount == 0
                TextButton(
                    onClick = {
                        viewModel?.confirmDeleteAccount(context as? ComponentActivity)
                    },
                    enabled = enabled
                ) {
                    // While the countdown runs, the label is "yes" plus a space plus
                    // the remaining ticks. With 3 ticks left it reads yes + space + "3". At zero
                    // it is only "yes".
                    Text(
                        if (tickTimeDeleteUserAccount != 0) {
                            stringResource(R.string.yes) + " " + tickTimeDeleteUserAccount
                        } else {
                            stringResource(R.string.yes)
                        }, fontWeight = FontWeight.Bold
                    )
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        viewModel?.dismissDeleteAccount()
                    }
                ) {
                    Text(stringResource(R.string.no), fontWeight = FontWeight.Bold)
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Extension on BoxScope so the header can align itself to TopCenter inside the caller's Box. It
 * draws an 81 dp bar, with the back button at the start and the user photo at the end, and a
 * two-line greeting.
 */
@Composable
fun BoxScope.HeaderProfile(navController: NavHostController, nameUsr: String, photoUsr: String) {
    Box(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .widthIn(max = 680.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(81.dp)
        ) {
            // Glide loads the image from photoUsr, shows the holder drawable while loading and the
            // error drawable on failure. A 26 dp corner radius on a 56 dp square is just under
            // half the side (28 dp would be a circle), so the photo looks almost round after the
            // Crop scale.
            GlideImage(
                imageModel = { photoUsr },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 18.dp)
                    .size(56.dp)
                    .clip(RoundedCornerShape(26.dp)),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop, contentDescription = ""),
                loading = { Image(painterResource(R.drawable.ic_holder_image), "") },
                failure = { Image(painterResource(R.drawable.ic_holder_error_104), "") }
            )
            // Goes back with navigateUp on the controller passed in; no listener is involved.
            IconButton(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 9.dp),
                onClick = { navController.navigateUp() },
                content = {
                    Icon(
                        imageVector = Icons.Default.ArrowBackIos,
                        contentDescription = null
                    )
                }
            )
        }
        // Drawn in the outer header Box 72 dp from the top, so it starts 9 dp above the bottom of
        // the 81 dp bar rather than below it. The first line is nameUsr followed by a comma, and
        // the second is the welcome resource with one extra character appended.
        Text(
            text = nameUsr + ",\n" + stringResource(R.string.name_welcome) + "\uD83D\uDC4B",
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .padding(start = 24.dp, top = 72.dp)
        )
    }
}
