/*
 * Shows the splash screen's privacy-policy step with Jetpack Compose. GreetingSplash gets a
 * SplashViewModel, starts dynamic-link handling once, and passes the model's observed policy flag
 * to BindSplash. BindSplash picks one of three outcomes from that flag: show nothing, show
 * PolicyDialog, or run the finish effect. PolicyDialog sends its accept button to the model and
 * its two text links to the listener. Both are optional, so with nulls the dialog still draws but
 * its taps do nothing.
 */
package com.zaldenia.flashcards.splash.compose

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.splash.SplashEventListener
import com.zaldenia.flashcards.splash.SplashViewModel
import com.zaldenia.flashcards.splash.ui.theme.CardTheme
import com.zaldenia.flashcards.splash.ui.theme.GreenButton
import com.zaldenia.flashcards.splash.ui.theme.Teal700

@Composable
fun GreetingSplash(listener: SplashEventListener? = null) {
    val model = viewModel<SplashViewModel>()
    val context = LocalContext.current

    // Обробка вхідних динамічних посилань.
    LaunchedEffect(Unit, block = { model.listenerDynamicLinks(context as? ComponentActivity) })

    // The State is read inside greetingSplashPolicy during composition, so GreetingSplash
    // recomposes whenever the policy LiveData emits. The value is null until the LiveData holds a
    // value.
    BindSplash(listener, greetingSplashPolicy(model.policy.observeAsState()), model)
}

/**
 * Unwraps the observed State. The caller must invoke it during composition so the read is tracked.
 */
private fun greetingSplashPolicy(state: State<Boolean?>): Boolean? {
    return state.value
}

@Composable
fun BindSplash(listener: SplashEventListener? = null, checkPolicy: Boolean? = null, model: SplashViewModel? = null) {
    // Null matches neither branch, so nothing is drawn while the flag is still unknown. For
    // example, null, then false, then true gives blank, then the dialog, then the finish effect.
    // When true arrives, the dialog leaves composition.
    if (checkPolicy == false) PolicyDialog(listener, model) else if (checkPolicy == true)
        // The Unit key runs this once each time the true branch enters composition.
        // sniffUserActivity is called before splashFinish inside the same coroutine.
        LaunchedEffect(Unit, block = {
            model?.sniffUserActivity()
            listener?.splashFinish()
        })
}

@Composable
fun PolicyDialog(listener: SplashEventListener?, model: SplashViewModel? = null) {
    // The empty onDismissRequest keeps a back press or an outside tap from closing the dialog.
    // Only the model or the listener can move the flow on.
    AlertDialog(
        onDismissRequest = {},
        modifier = Modifier.fillMaxWidth(),
        confirmButton = {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // Accepting only calls commitPolicy. The dialog closes only if the model's policy
                // flag later becomes true. The button's content is the shared
                // acceptAndContinueLabel lambda.
                Button(onClick = { model?.commitPolicy() },
                    colors = ButtonDefaults.buttonColors(backgroundColor = GreenButton, contentColor = Color.White),
                    content = ComposableSingletonsComposeSplashViewKt.acceptAndContinueLabel)
                // Bottom spacing under the accept button.
                Box(Modifier.size(21.dp))
            }
        },
        title = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The full-width box with TopStart alignment places the heading at the start, even
                // though the column centres its children.
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    Text(
                        text = stringResource(id = R.string.welcome),
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colors.secondary,
                    )
                }
                Box(Modifier.size(12.dp))
                Image(painter = painterResource(R.drawable.ic_security),
                    contentDescription = stringResource(R.string.the_logo_of_the_dialog_box),
                    modifier = Modifier.size(62.dp)
                )
                Box(Modifier.size(12.dp))
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    Text(
                        text = stringResource(id = R.string.text_dlg_policy),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp,
                    )
                }

                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    // The remembered source keeps one press tracker across recompositions. It
                    // feeds isPressed, which drives the colour change.
                    val interactionSource = remember { MutableInteractionSource() }
                    val isPressed by interactionSource.collectIsPressedAsState()
                    // indication = null turns off the ripple, so the teal text colour is the only
                    // press feedback. The 48dp height gives a taller tap area than the 14sp text.
                    Row(
                        Modifier
                            .height(48.dp)
                            .clickable(interactionSource = interactionSource, indication = null) { listener?.showPolicy() },
                        Arrangement.Start,
                        Alignment.CenterVertically
                    ) {
                        // The bullet and the label read the same isPressed, so both change colour
                        // together.
                        Text(
                            text = "• ",
                            color = if (isPressed) colorResource(R.color.teal_700) else MaterialTheme.colors.primaryVariant,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                        )
                        Text(
                            text = stringResource(id = R.string.privacy_policy),
                            color = if (isPressed) colorResource(R.color.teal_700) else MaterialTheme.colors.primaryVariant,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 20.sp,
                            style = TextStyle(textDecoration = TextDecoration.Underline)
                        )
                    }
                }
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    // Same pressed-colour pattern as the privacy row, but it calls showTos. Its
                    // colour comes from the theme constant Teal700, and its content is
                    // top-aligned.
                    val interactionSource = remember { MutableInteractionSource() }
                    val isPressed by interactionSource.collectIsPressedAsState()
                    Row(
                        Modifier
                            .height(48.dp)
                            .clickable(interactionSource = interactionSource, indication = null) { listener?.showTos() },
                        Arrangement.Start,
                        Alignment.Top
                    ) {
                        Text(
                            text = "• ",
                            color = if (isPressed) Teal700 else MaterialTheme.colors.primaryVariant,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                        )
                        Text(
                            text = stringResource(id = R.string.terms_of_use),
                            color = if (isPressed) Teal700 else MaterialTheme.colors.primaryVariant,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 20.sp,
                            style = TextStyle(textDecoration = TextDecoration.Underline)
                        )
                    }
                }
                // Closing paragraph under the two links.
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    Text(
                        text = stringResource(id = R.string.text_dlg_policy_2),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp,
                    )
                }
            }
        }
    )
}

@Preview
@Composable
fun DefaultPreview2() { CardTheme(false) {} }
