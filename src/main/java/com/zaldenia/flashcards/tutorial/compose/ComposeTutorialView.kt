/*
 * Draws the onboarding screen: a three-page swipeable pager over a blue background, two logos,
 * page-indicator dots, and a bottom bar whose button turns into a sign-in button on the last page.
 * GreetingTutorial turns the view model's LiveData into plain values and passes them to
 * BindTutorial, which holds the layout and can run without a view model. The host context is cast
 * to TutorialEventListener, and that listener is shared by the login effect, the lifecycle effect
 * and the sign-in action. Each overlay is placed with absolute offsets taken from the
 * BoxWithConstraints size.
 */
package com.zaldenia.flashcards.tutorial.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.ui.theme.TextSearchColor
import com.zaldenia.flashcards.subs.ui.theme.BlueBgColor
import com.zaldenia.flashcards.subs.ui.theme.BlueBottomColor
import com.zaldenia.flashcards.subs.ui.theme.CardTheme
import com.zaldenia.flashcards.tutorial.TutorialEventListener
import com.zaldenia.flashcards.tutorial.TutorialViewModel

@Composable
fun GreetingTutorial(viewModel: TutorialViewModel) {
    // Both flags read false until the LiveData emits, so the screen first draws as signed out.
    val loggedIn = viewModel.loggedIn.observeAsState(false)
    val alreadyHaveSubs = viewModel.alreadyHaveSubs.observeAsState(false)
    BindTutorial(loggedIn.value, alreadyHaveSubs.value, viewModel)
}

@Composable
fun BindTutorial(
    loggedIn: Boolean = false,
    alreadyHaveSubs: Boolean = false,
    viewModel: TutorialViewModel? = null,
) {
    val context = LocalContext.current
    // If the hosting context does not implement TutorialEventListener, this is null and every
    // listener call below is skipped.
    val listener: TutorialEventListener? = (context as? TutorialEventListener)
    // Move on past the tutorial as soon as the user is signed in
    LaunchedEffect(loggedIn) {
        if (loggedIn) listener?.nextScreen(alreadyHaveSubs)
    }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(BlueBgColor)
    ) {
        // With no view model, as in the preview, a remembered false state stands in, so the
        // spinner is never shown.
        val isLoading = viewModel?.onLoader?.observeAsState(false) ?: remember {
            mutableStateOf(false)
        }

        // These scope sizes are copied into locals and used as the screen size for the offsets of
        // the dot row and the bottom bar.
        val minHeight = minHeight
        val minWidth = minWidth
        val maxHeight = maxHeight

        Image(
            painter = painterResource(id = R.drawable.ic_logo),
            contentDescription = stringResource(id = R.string.application_logo),
            modifier = Modifier
                .size(50.dp)
                .offset(x = 24.dp, y = 28.dp)
        )

        Image(
            painter = painterResource(id = R.drawable.ic_logo_memory),
            contentDescription = stringResource(id = R.string.screen_logo),
            modifier = Modifier
                .size(50.dp)
                .offset(x = 88.dp, y = 28.dp)
        )

        // One value sets the bar's height, the bar's y offset and the dot row's y offset, so
        // changing it moves all three together.
        val bottomHeight = remember {
            96.dp
        }

        // pages.size sets the pager count and therefore which page counts as last, but exactly
        // three indicator canvases are drawn below, so adding or removing a page needs matching
        // dots.
        val pages: List<TutorialPage> = listOf(
            TutorialPage(
                title = stringResource(id = R.string.learn_foreign_language_with_flashcards),
                desc = stringResource(id = R.string.learning_foreign_languages),
                resId = R.drawable.screen_1
            ),
            TutorialPage(
                title = stringResource(id = R.string.preparing_for_tests_or_exams),
                desc = stringResource(id = R.string.flashcards_are_incredibly_good_for_remembering),
                resId = R.drawable.screen_2
            ),
            TutorialPage(
                title = stringResource(id = R.string.remembering_information_on_cards),
                desc = stringResource(id = R.string.once_you_figure_out_how_it_works),
                resId = R.drawable.screen_3
            )
        )
        val pagerState = rememberPagerState()

        val lifecycleOwner = LocalLifecycleOwner.current
        // Invoking TutorialLifecycleEffect with this DisposableEffectScope gives the effect's
        // dispose result, which runs when the lifecycle owner changes or the screen leaves
        // composition.
        DisposableEffect(lifecycleOwner) {
            TutorialLifecycleEffect(lifecycleOwner, listener)(this)
        }

        HorizontalPager(count = pages.size, state = pagerState) { page ->
            with(TutorialPageContent(minHeight, minWidth, pages, bottomHeight)) { invoke(page) }
        }

        // The spinner is declared after the pager so the Box draws it on top of the pages.
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier
                    .width(64.dp)
                    .align(Alignment.Center),
                color = TextSearchColor.copy(0.74f),
                strokeWidth = 5.dp
            )
        }

        // The row is 30dp wide (three 6dp dots and two 6dp gaps), so on a 360dp by 640dp screen it
        // spans x 299 to 329dp and starts at y 520dp, 24dp above the bar's top at 544dp.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .offset(x = minWidth - 61.dp, y = minHeight - bottomHeight - 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Canvas(
                modifier = Modifier
                    .size(6.dp),
                onDraw = FirstPageIndicator(pagerState)
            )
            // An empty Box with 3dp padding on each side takes up 6dp and acts as the gap between
            // dots.
            Box(modifier = Modifier.padding(3.dp))
            Canvas(
                modifier = Modifier
                    .size(6.dp),
                onDraw = SecondPageIndicator(pagerState)
            )
            Box(modifier = Modifier.padding(3.dp))
            Canvas(
                modifier = Modifier
                    .size(6.dp),
                onDraw = ThirdPageIndicator(pagerState)
            )
        }

        // The offset pins the bar to the bottom, for example at y 544dp on a 640dp-tall screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(bottomHeight)
                .offset(y = maxHeight - bottomHeight)
                .background(BlueBottomColor),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A remembered scope stays alive only while this Row is composed, which is why it is
            // handed to the click action instead of being launched inside the click callback.
            val coroutineScope = rememberCoroutineScope()

            // With three pages, pageCount - 1 is index 2, so only the third page shows the sign-in
            // button.
            if (pagerState.currentPage == pagerState.pageCount - 1) {
                // A new SignInAction is built on each click from viewModel and listener, either of
                // which may be null.
                Button(
                    onClick = {
                        SignInAction(viewModel, listener)()
                    },
                    modifier = Modifier
                        .height(48.dp),
                    shape = RoundedCornerShape(22.dp),
                    border = BorderStroke(2.dp, Color.Black),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White
                    ),
                    content = ComposableSingletons.signInButtonContent
                )
            } else {
                Button(
                    onClick = {
                        ScrollToNextPageAction(coroutineScope, pagerState)()

                    },
                    modifier = Modifier
                        .height(48.dp),
                    shape = RoundedCornerShape(22.dp),
                    content = ComposableSingletons.nextButtonContent
                )
            }
        }
    }
}


/**
 * Runs BindTutorial with its defaults: signed out, no view model, and the spinner hidden.
 */
@Preview
@Composable
fun DefaultPreview3() {
    CardTheme {
        BindTutorial()
    }
}
