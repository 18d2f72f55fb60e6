/*
 * Hosts the card-matching screen: the activity sets its system bar styles and then shows
 * GreetingMatches inside CardTheme, which reads the MatchesViewModel's LiveData as Compose state
 * and hands it to a lazy list. Each RowCards shows the two cards of a pair side by side and copies
 * each card's selected and visible flags into local state. It adds a shake-and-red-border
 * animation that the card contents start by writing the error states they are given. HeaderMatches
 * shows step progress and a close button, and FinishLayout turns the error and card counts into a
 * pie chart and a percentage legend. Every composable accepts a null model and falls back to fixed
 * defaults, which is how the preview renders.
 */
package com.zaldenia.flashcards.matches

import android.content.Context
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.zaldenia.flashcards.main.ui.theme.LightGreen
import android.app.Activity
import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.chart.lib.PieChart
import com.zaldenia.flashcards.chart.lib.PieChartData
import com.zaldenia.flashcards.chart.lib.renderer.SimpleSliceDrawer
import com.zaldenia.flashcards.chart.ui.theme.Ch3Color as ch3Color
import com.zaldenia.flashcards.main.ui.theme.cardBackColor
import com.zaldenia.flashcards.main.ui.theme.cardColor
import com.zaldenia.flashcards.main.ui.theme.silver
import com.zaldenia.flashcards.matches.ui.theme.CardTheme
import com.zaldenia.flashcards.matches.ui.theme.BorderRed as borderRed
import kotlin.math.roundToInt

class MatchesActivity : ComponentActivity() {

    companion object {
        /**
         * Only builds the explicit intent; the caller still has to start it, for example with
         * startActivity.
         */
        fun newInstance(ctx: Context) = Intent(ctx, MatchesActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, so the window is set up before any
        // content is attached. The status bar is fully transparent and the navigation bar is
        // LightGreen at 38% alpha; light and dark mode get the same SystemBarStyle.light styles.
        enableEdgeToEdge(
            statusBarStyle = when (resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
                UI_MODE_NIGHT_NO -> {
                    SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
                }

                UI_MODE_NIGHT_YES -> {
                    SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
                }

                else -> {
                    // Any night-mode value other than NO or YES, such as UI_MODE_NIGHT_UNDEFINED,
                    // makes error() throw IllegalStateException, so onCreate does not complete.
                    error("Illegal State, current mode is ${resources.configuration.uiMode and UI_MODE_NIGHT_MASK}")
                }
            },
            navigationBarStyle = when (resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
                UI_MODE_NIGHT_NO -> {
                    SystemBarStyle.light(
                        LightGreen.copy(alpha = 0.38f).toArgb(),
                        LightGreen.copy(alpha = 0.38f).toArgb()
                    )
                }

                UI_MODE_NIGHT_YES -> {
                    SystemBarStyle.light(
                        LightGreen.copy(alpha = 0.38f).toArgb(),
                        LightGreen.copy(alpha = 0.38f).toArgb()
                    )
                }

                else -> {
                    error("Illegal State, current mode is ${resources.configuration.uiMode and UI_MODE_NIGHT_MASK}")
                }
            }
        )
        super.onCreate(savedInstanceState)
        setContent {
            CardTheme {
                // A surface container using the 'background' color from the theme
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    GreetingMatches()
                }
            }
        }
    }
}

@Composable
fun GreetingMatches(modifier: Modifier = Modifier) {

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, here the
    // activity, so it outlives recomposition and configuration changes; the type is nullable so
    // the overload below can also take null.
    val model: MatchesViewModel? = viewModel()

    GreetingMatches(modifier = modifier, model = model)
}

/**
 * Kept separate from the overload above so a preview can pass a model directly, including null.
 */
@Composable
fun GreetingMatches(modifier: Modifier = Modifier, model: MatchesViewModel?) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding()) {

        // fillMaxSize makes the incoming min constraints equal the available size, so this is the
        // longer side; for a 400 x 800 dp area it is 800 dp.
        val maxDimension = remember {
            max(this.minHeight, this.minWidth)
        }

        // Each card row is that length divided by 5.5, e.g. 800 dp / 5.5 ≈ 145.5 dp. Both values
        // are remembered without keys, so they stay fixed even if the constraints change later in
        // this composition.
        val hItem = remember {
            maxDimension / 5.5f
        }

        // Without a model the screen counts as finished and has no pairs, so it renders without
        // any LiveData.
        val finishedAll: State<Boolean> = model?.finishedAll?.observeAsState(false)
            ?: remember { mutableStateOf(true) }

        val currentPlayCards: State<List<Pair<CardMatches, CardMatches>>> = model?.currentPlayCards?.observeAsState(
            listOf()
        )
            ?: remember { mutableStateOf(listOf()) }

        // Caps the content at 680 dp wide and centers that column at the top on wide screens.
        Box(modifier = modifier
            .align(Alignment.TopCenter)
            .widthIn(max = 680.dp)
            .fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            LazyColumn {
                // The helper returns a function that is applied to this LazyListScope, so the
                // items it declares are added to this LazyColumn.
                GreetingMatchesLazyContent(
                    finishedAll = finishedAll,
                    currentPlayCards = currentPlayCards,
                    viewModel = model,
                    modifier = modifier,
                    hItem = hItem
                ).invoke(this)
            }
        }
    }
}

// The model changes the flags inside the same pair objects, so the row must not be skipped when
// it gets the same pair again.
@NonSkippableComposable
@Composable
fun RowCards(
    pair: Pair<CardMatches, CardMatches>,
    modifier: Modifier,
    hItem: Dp,
    model: MatchesViewModel?
) {
    // Null when the context is not a ComponentActivity, for example in a preview; the card
    // contents receive it either way.
    val context: Context = LocalContext.current
    val activity = context as? ComponentActivity

    var leftAnswer = pair.first.card.cardId
    // Each flag is copied into local state keyed by card id and the model's current flag. The card
    // contents can flip it for immediate feedback, and a new id or model flag resets it to the
    // model's value.
    var selectedLeft = remember(leftAnswer, pair.first.selected) { mutableStateOf(pair.first.selected) }
    var rightAnswer = pair.second.card.cardId
    var selectedRight = remember(rightAnswer, pair.second.selected) { mutableStateOf(pair.second.selected) }
    var visibleLeft = remember(leftAnswer, pair.first.visible) { mutableStateOf(pair.first.visible) }
    var visibleRight = remember(rightAnswer, pair.second.visible) { mutableStateOf(pair.second.visible) }

    // The State objects are kept next to the delegates because the card contents receive the State
    // itself and write to it.
    val errorShakeLeftState = remember { mutableStateOf(false) }
    var errorShakeLeft by errorShakeLeftState
    val errorRedLeftState = remember { mutableStateOf(false) }
    var errorRedLeft by errorRedLeftState

    // Shake cycle: when errorShakeLeft turns true, the card rotates to 3 degrees in a 50 ms tween.
    // On finish the listener clears errorShakeLeft, which retargets 0 with a bouncy spring. When
    // that spring settles, errorShakeLeft is already false, so errorRedLeft is cleared. The red
    // border therefore lasts through both the shake and the bounce back.
    val animateErrorLeft = animateFloatAsState(
        targetValue = if (errorShakeLeft) 3f else 0f,
        animationSpec = if (!errorShakeLeft)
            spring(
                dampingRatio = Spring.DampingRatioHighBouncy,
                stiffness = Spring.StiffnessMedium
            )
        else
            tween(
                durationMillis = 50,
                delayMillis = 0
            ),
        label = "animateErrorLeft",
        finishedListener = {
            if (!errorShakeLeft)
                errorRedLeft = false
            errorShakeLeft = false
        }
    )

    // Same shake-and-red cycle as the left card, driven by separate state so each side animates on
    // its own.
    val errorShakeRightState = remember { mutableStateOf(false) }
    var errorShakeRight by errorShakeRightState
    val errorRedRightState = remember { mutableStateOf(false) }
    var errorRedRight by errorRedRightState

    val animateErrorRight = animateFloatAsState(
        targetValue = if (errorShakeRight) 3f else 0f,
        animationSpec = if (!errorShakeRight)
            spring(
                dampingRatio = Spring.DampingRatioHighBouncy,
                stiffness = Spring.StiffnessMedium
            )
        else
            tween(
                durationMillis = 50,
                delayMillis = 0
            ),
        label = "animateErrorRight",
        finishedListener = {
            if (!errorShakeRight)
                errorRedRight = false
            errorShakeRight = false
        }
    )

    // Handed to both card contents; coroutines started in it are cancelled when this row leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()

    Row(
        modifier = modifier.padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The two outer 10 dp spacers and the one in the middle give equal gutters, and each card
        // slot takes half of the remaining width.
        Spacer(modifier = modifier.size(10.dp))
        // The slot keeps its weight and height even when its card is hidden, so a hidden card
        // leaves a gap instead of shifting the row.
        Row(
            modifier = modifier
                .weight(1f)
                .height(hItem),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // When the visible flag goes false, the card is removed with AnimatedVisibility's
            // default exit animation.
            AnimatedVisibility(visibleLeft.value) {
                // The red error border takes priority over selection: it is red while errorRedLeft
                // is set, otherwise 2 dp black when selected and none when not.
                Card(
                    modifier = Modifier
                        .fillMaxSize()
                        .rotate(animateErrorLeft.value),
                    shape = RoundedCornerShape(9.dp),
                    backgroundColor = cardColor,
                    border = if (!errorRedLeft) if (selectedLeft.value) BorderStroke(
                        2.dp,
                        Color.Black
                    ) else null else BorderStroke(
                        2.dp,
                        borderRed
                    ),
                    elevation = 7.dp
                ) {
                    // The face writes the row's error states, so it can both change and read them.
                    LeftRowContent(
                        viewModel = model,
                        rowCards = pair,
                        errorRedLeft = errorRedLeftState,
                        errorShakeLeft = errorShakeLeftState,
                        coroutineScope = coroutineScope,
                        activity = activity,
                        modifier = modifier,
                        selectedLeft = selectedLeft
                    )()
                }
            }
        }
        Spacer(modifier = modifier.size(10.dp))
        // The right slot mirrors the left one but uses cardBackColor and the right-hand selection
        // and error states.
        Row(
            modifier = modifier
                .weight(1f)
                .height(hItem),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AnimatedVisibility(visibleRight.value) {
                Card(
                    modifier = Modifier
                        .fillMaxSize()
                        .rotate(animateErrorRight.value),
                    shape = RoundedCornerShape(9.dp),
                    backgroundColor = cardBackColor,
                    border = if (!errorRedRight) if (selectedRight.value) BorderStroke(
                        2.dp,
                        Color.Black
                    ) else null else BorderStroke(
                        2.dp,
                        borderRed
                    ),
                    elevation = 7.dp
                ) {
                    // Receives the right-side State objects, so it can write the right card's
                    // selection and error states.
                    RightRowContent(
                        viewModel = model,
                        rowCards = pair,
                        errorRedRight = errorRedRightState,
                        errorShakeRight = errorShakeRightState,
                        coroutineScope = coroutineScope,
                        activity = activity,
                        modifier = modifier,
                        selectedRight = selectedRight
                    )()
                }
            }
        }
        Spacer(modifier = modifier.size(10.dp))
    }
}

/**
 * Header 81 dp tall: a close button that finishes the hosting activity and a one-line title
 * followed by progress such as "(2 / 5)".
 */
@Composable
fun HeaderMatches(model: MatchesViewModel?) {

    // Both counters default to 0, so with no model, or before the LiveData emits, the title ends
    // in "(0 / 0)".
    val currentStep: State<Int> =
        model?.currentStepField?.observeAsState(0)
            ?: remember { mutableStateOf(0) }

    val allSteps: State<Int> =
        model?.allStepsField?.observeAsState(0)
            ?: remember { mutableStateOf(0) }

    val context: Context = LocalContext.current
    // With as?, the close button does nothing when the context is not an Activity.
    val activity = context as? Activity

    Box(
        modifier = Modifier.height(81.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // back button
        IconButton(
            onClick = {
                activity?.finish()
            },
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 9.dp)
        ) {
            // The empty content description gives the icon no spoken label.
            Icon(painterResource(R.drawable.ic_baseline_close_24), contentDescription = "")
        }

        // The 62 dp start padding keeps the title clear of the close button; a long title is cut
        // to one line with an ellipsis.
        Text(
            text = stringResource(R.string.finding_matches) + " (${currentStep.value} / ${allSteps.value})",
            modifier = Modifier
                .padding(start = 62.dp, end = 24.dp, bottom = 2.dp)
                .align(Alignment.CenterStart),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}


/**
 * Lays the content out as a column in portrait and as a row otherwise, and passes isPortrait so
 * the content can size itself.
 */
@Composable
fun OrientationCenterLayout(
    modifier: Modifier = Modifier,
    content: @Composable (isPortrait: Boolean) -> Unit
) {

    val configuration: Configuration = LocalConfiguration.current
    when (configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                content.invoke(true)
            }
        }
        Configuration.ORIENTATION_LANDSCAPE -> {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                content.invoke(false)
            }
        }
        // UNDEFINED
        else -> {
            // Undefined orientation gets a centered row, while landscape starts at the leading
            // edge.
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                content.invoke(false)
            }
        }
    }
}

/**
 * Result screen: turns the error count and card count into fractions and shows them as a pie chart
 * with centered labels, followed by a legend.
 */
@Composable
fun FinishLayout(
    modifier: Modifier = Modifier,
    model: MatchesViewModel?
) {
    val errorsCount: State<Int> = model?.errorsCount?.observeAsState(0)
        ?: remember { mutableStateOf(0) }

    // countCards defaults to 3 when there is no model or before the LiveData emits, so the first
    // frame shows 3 / 3 with 0% errors.
    val countCards: State<Int> = model?.countCards?.observeAsState(3)
        ?: remember { mutableStateOf(3) }

    // Fraction of cards answered wrongly, recomputed only when either count changes; 2 errors out
    // of 8 cards gives 0.25.
    val errorPercentage = remember(errorsCount.value, countCards.value) {
        var savePercentage = 0f
        try {
            savePercentage = errorsCount.value.toFloat() / countCards.value.toFloat()
        } catch (e: Exception) {
        }
        savePercentage
    }

    // Complement of errorPercentage: (8 - 2) / 8 = 0.75, so the two fractions add up to 1.
    val correctPercentage = remember(errorsCount.value, countCards.value) {
        var correctPercentage = 0f
        try {
            correctPercentage = (countCards.value.toFloat() - errorsCount.value.toFloat()) / countCards.value.toFloat()
        } catch (e: Exception) {
        }
        correctPercentage
    }

    OrientationCenterLayout(
        modifier = modifier
    ) { isPortrait ->
        Box(contentAlignment = Alignment.TopStart) {
            // The canvas is 20 dp larger than the pie in each orientation (312 vs 292, 232 vs
            // 212), leaving a 10 dp margin on each side around the centered chart.
            Canvas(modifier = Modifier.size(if (isPortrait) 312.dp else 232.dp)) {
                FinishLayoutCircle(this)
            }
            // Slice values are the fractions scaled to percentages, correct first in ch3Color and
            // errors in borderRed; 0.75 and 0.25 give slices of 75 and 25.
            PieChart(
                pieChartData = PieChartData(
                    slices = listOf(
                        PieChartData.Slice(correctPercentage * 100f, ch3Color),
                        PieChartData.Slice(errorPercentage * 100f, borderRed)
                    )
                ),
                modifier = Modifier
                    .size(if (isPortrait) 292.dp else 212.dp)
                    .align(Alignment.Center),
                drawer = SimpleSliceDrawer(46f)
            )
            // The label and the count share the center and are pushed 19 dp apart by opposite
            // paddings, so they stack around the middle of the pie.
            Text(
                text = stringResource(R.string.statistics),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(bottom = 19.dp),
                color = silver,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            // Shows correct answers over total, e.g. 6 / 8 for 2 errors in 8 cards.
            Text(
                text = "${countCards.value - errorsCount.value} / ${countCards.value}",
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(top = 19.dp),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
        // size sets both dimensions, so this is a 48 dp gap below the chart in a portrait column
        // and beside it in a landscape row.
        Spacer(modifier = Modifier.size(48.dp))
        ChartInfoBlock(errorPercentage, correctPercentage)
    }
}

/**
 * Legend for the pie: for each slice, a colored square in the slice's color followed by its
 * percentage and label, incorrect first.
 */
@Composable
fun ChartInfoBlock(
    errorPercentage: Float,
    correctPercentage: Float
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Card(
                modifier = Modifier.size(24.dp),
                shape = RoundedCornerShape(9.dp),
                backgroundColor = borderRed

            ) {}
            // Each percentage is rounded on its own, so 1 error out of 8 gives 13% and 88%, and
            // the two labels need not add up to 100.
            Text(
                text = "${(errorPercentage * 100).roundToInt()}% — " + stringResource(R.string.incorrect_answers),
                modifier = Modifier.padding(start = 16.dp),
                color = silver,
                fontWeight = FontWeight.Medium,
            )
        }
        Row(
            modifier = Modifier
                .padding(bottom = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Card(
                modifier = Modifier.size(24.dp),
                shape = RoundedCornerShape(9.dp),
                backgroundColor = ch3Color
            ) {}
            Text(
                text = "${(correctPercentage * 100).roundToInt()}% — " + stringResource(R.string.correct_answers),
                modifier = Modifier.padding(start = 16.dp),
                color = silver,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Runs with a null model, so every composable uses its fallback defaults.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    CardTheme {
        GreetingMatches(model = null)
    }
}
