/*
 * Renders a statistics screen that shows how a set of flashcards splits into new, in-repetition
 * and learned cards. GreetingStatistics reads the counts from StatisticsViewModel's LiveData and
 * passes them to BindStatistics, which picks a layout by screen orientation. Both layouts draw a
 * three-slice PieChart over one ch1Color arc and add a legend whose percentages come from the same
 * count-over-total arithmetic. A header with a close button and an info dialog sits on top. The
 * close action goes to the hosting context, but only when that context implements
 * StatisticsEventListener.
 */
package com.zaldenia.flashcards.chart.compose

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.chart.StatisticsEventListener
import com.zaldenia.flashcards.chart.StatisticsViewModel
import com.zaldenia.flashcards.chart.lib.PieChart
import com.zaldenia.flashcards.chart.lib.PieChartData
import com.zaldenia.flashcards.chart.lib.renderer.SimpleSliceDrawer
import com.zaldenia.flashcards.chart.ui.theme.CardTheme
import com.zaldenia.flashcards.chart.ui.theme.Ch1Color as ch1Color
import com.zaldenia.flashcards.chart.ui.theme.Ch2Color as ch2Color
import com.zaldenia.flashcards.chart.ui.theme.Ch3Color as ch3Color
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.StatDat
import com.zaldenia.flashcards.main.ui.theme.silver

@Composable
fun GreetingStatistics() {
  // The ViewModel comes from the nearest ViewModelStoreOwner, so recompositions reuse the same
  // instance instead of creating a new one.
  val viewModel: StatisticsViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
  // Each observeAsState call supplies an initial value (empty map or 0). The screen first renders
  // with those values and recomposes when the LiveData emits.
  val collections = viewModel.collections.observeAsState(emptyMap()).value
  val statistics = viewModel.statistics.observeAsState(emptyMap()).value
  val countCards = viewModel.countCards.observeAsState(0).value
  val countRememberCard = viewModel.countRememberCard.observeAsState(0).value
  val countLearningProcessCard = viewModel.countLearningProcessCard.observeAsState(0).value
  val countNewCard = viewModel.countNewCard.observeAsState(0).value
  BindStatistics(
      collections = collections,
      statistics = statistics,
      countCards = countCards,
      countRememberCard = countRememberCard,
      countLearningProcessCard = countLearningProcessCard,
      countNewCard = countNewCard
  )
}

@Composable
fun BindStatistics(
    collections: Map<String, CollectionDat> = emptyMap(),
    statistics: Map<String, StatDat> = emptyMap(),
    countCards: Int = 0,
    countRememberCard: Int = 0,
    countLearningProcessCard: Int = 0,
    countNewCard: Int = 0
) {
  // The safe cast yields null when the context does not implement StatisticsEventListener, as in a
  // preview. The close button then does nothing, because StatHeader calls the listener through ?..
  val eventListener = LocalContext.current as? StatisticsEventListener
  val configuration = LocalConfiguration.current

  Box(modifier = Modifier.fillMaxSize()) {
    StatHeader(eventListener)

    // Landscape puts the chart and legend side by side in one Row. Portrait stacks the chart above
    // a legend pinned to the bottom of the Box.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      PageLandscape(countCards, countRememberCard, countLearningProcessCard, countNewCard)
    } else {
      PageChart(countCards, countRememberCard, countLearningProcessCard, countNewCard)
      Column(modifier = Modifier.align(Alignment.BottomCenter)) {
        BottomChartInfo(
            countCards = countCards,
            countRememberCard = countRememberCard,
            countLearningProcessCard = countLearningProcessCard,
            countNewCard = countNewCard
        )
      }
    }
  }
}

@Composable
private fun PageLandscape(
    countCards: Int,
    countRememberCard: Int,
    countLearningProcessCard: Int,
    countNewCard: Int
) {
  Row(
      modifier = Modifier.fillMaxSize(),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically
  ) {

    Box {
      // This Canvas is 20dp wider than the 212dp PieChart, so the arc extends 10dp past the pie on
      // each side. It is declared before the chart, so the chart draws over it wherever they
      // overlap.
      Canvas(Modifier.size(232.dp).align(Alignment.Center)) {
        // Compose measures angles clockwise from three o'clock, so this arc runs from -70° to
        // -34°, above and to the right of centre. It is drawn without joining to the centre, as a
        // 46px stroke.
        drawArc(
            ch1Color,
            startAngle = -70f,
            36f,
            false,
            style = Stroke(width = 46.0f)
        )
      }
      // Each slice value is that count as a percentage of countCards. For example, 3 new cards out
      // of 8 gives 3 * 100f / 8 = 37.5, and the three values add up to 100 when the counts add up
      // to countCards.
      PieChart(
          PieChartData(
              listOf(
                  PieChartData.Slice(
                      (countNewCard * 100f / countCards.toFloat()),
                      ch1Color
                  ), PieChartData.Slice(
                  (countLearningProcessCard * 100f / countCards.toFloat()),
                  ch2Color
              ), PieChartData.Slice(
                  (countRememberCard * 100f / countCards.toFloat()),
                  ch3Color
              )
              )
          ), modifier = Modifier
          .size(212.dp)
          .align(Alignment.Center),
          drawer = SimpleSliceDrawer(46.0f)
      )
      // Both labels are centred and then pushed 19dp apart, this one up by its bottom padding and
      // the next one down by its top padding. This places the title just above the middle and the
      // learned/total ratio just below it.
      Text(
          text = stringResource(id = R.string.statistics),
          modifier = Modifier
              .align(Alignment.Center)
              .padding(bottom = 19.dp),
          color = silver,
          fontSize = 16.sp,
          fontWeight = FontWeight.Normal,
          textAlign = TextAlign.Center,
      )
      Text(
          text = "$countRememberCard / $countCards",
          modifier = Modifier
              .align(Alignment.Center)
              .padding(top = 19.dp),
          fontSize = 13.sp,
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.Center,
          maxLines = 1
      )
    }
    Box(modifier = Modifier.padding(start = 58.dp)) {

      Column {
        // Passing bottom = 0.dp removes the 48dp gap below the last legend row. In landscape the
        // legend is centred vertically beside the chart rather than pinned to the screen bottom.
        BottomChartInfo(
          bottom = 0.dp,
          countCards = countCards,
          countRememberCard = countRememberCard,
          countLearningProcessCard = countLearningProcessCard,
          countNewCard = countNewCard
        )
      }
    }
  }
}

/**
 * Emits three rows directly into the caller's scope: a colour swatch and a percentage label for
 * each slice, in the same colour order as the pie. The bottom parameter affects only the last row.
 * The first two rows always keep 6dp spacing.
 */
@Composable
private fun BottomChartInfo(
    bottom: Dp = 48.dp,
    countCards: Int,
    countRememberCard: Int,
    countLearningProcessCard: Int,
    countNewCard: Int
) {
  Row(modifier = Modifier.padding(bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
    Card(
        modifier = Modifier.size(24.dp),
        shape = RoundedCornerShape(9.dp),
        backgroundColor = ch1Color
    ) {}
    Text(
        text = "${(countNewCard * 100f / countCards.toFloat()).toInt()}% — ${
          stringResource(id = R.string.new_cards)
        }",
        modifier = Modifier.padding(start = 16.dp),
        color = silver,
        fontWeight = FontWeight.Medium
    )
  }
  Row(modifier = Modifier.padding(bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
    Card(
        modifier = Modifier.size(24.dp),
        shape = RoundedCornerShape(9.dp),
        backgroundColor = ch2Color
    ) {}
    Text(
        text = "${(countLearningProcessCard * 100f / countCards.toFloat()).toInt()}% — ${
          stringResource(id = R.string.on_repeat)
        }",
        modifier = Modifier.padding(start = 16.dp),
        color = silver,
        fontWeight = FontWeight.Medium
    )
  }
  Row(modifier = Modifier.padding(bottom = bottom), verticalAlignment = Alignment.CenterVertically) {
    Card(
        modifier = Modifier.size(24.dp),
        shape = RoundedCornerShape(9.dp),
        backgroundColor = ch3Color
    ) {}
    Text(
        text = "${(countRememberCard * 100f / countCards.toFloat()).toInt()}% — ${
          stringResource(id = R.string.learned_cards)
        }",
        modifier = Modifier.padding(start = 16.dp),
        color = silver,
        fontWeight = FontWeight.Medium
    )
  }
}

@Composable
private fun PageChart(
    countCards: Int,
    countRememberCard: Int,
    countLearningProcessCard: Int,
    countNewCard: Int
) {
  // The Box fills the full width but only the top 82% of the height. The chart centres in that
  // region, leaving the lower part of the screen for the bottom-aligned legend that BindStatistics
  // adds.
  Box(
      modifier = Modifier
          .fillMaxWidth()
          .fillMaxHeight(0.82f)
  ) {
    // In a Box, later children draw above earlier ones. These two labels come before the Canvas
    // and PieChart, so both are drawn underneath the chart.
    Text(
        text = stringResource(id = R.string.statistics),
        modifier = Modifier
            .align(Alignment.Center)
            .padding(bottom = 19.dp),
        color = silver,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
    )
    Text(
        text = "$countRememberCard / $countCards",
        modifier = Modifier
            .align(Alignment.Center)
            .padding(top = 19.dp),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        maxLines = 1
    )
    // This uses the same arc geometry as the landscape layout, scaled to 312dp around the 292dp
    // chart, again 10dp larger on each side.
    Canvas(Modifier.size(312.dp).align(Alignment.Center)) {
      drawArc(
          ch1Color,
          startAngle = -70f,
          36f,
          false,
          style = Stroke(width = 46.0f)
      )
    }
    PieChart(
        PieChartData(
            listOf(
                PieChartData.Slice(
                    (countNewCard * 100f / countCards.toFloat()), ch1Color
                ),
                PieChartData.Slice((countLearningProcessCard * 100f / countCards.toFloat()), ch2Color),
                PieChartData.Slice((countRememberCard * 100f / countCards.toFloat()), ch3Color)
            )
        ),
        modifier = Modifier
            .size(292.dp)
            .align(Alignment.Center),
        drawer = SimpleSliceDrawer(46.0f)
    )
  }
}

@Composable
fun StatHeader(eventListener: StatisticsEventListener?) {
  Box(
      modifier = Modifier
          .fillMaxWidth()
          .height(81.dp)
  ) {
    // The state lives inside the Box's content, and remember keeps it across recompositions only.
    // The dialog's visibility is therefore local to this header and is not saved elsewhere.
    val showDlgInfo = remember { mutableStateOf(false) }

    // Tapping the info icon sets the flag, which shows the AlertDialog below on the next
    // recomposition.
    IconButton(
        onClick = { showDlgInfo.value = true },
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(start = 9.dp, top = 9.dp, end = 11.dp, bottom = 9.dp)
    ) {
      Icon(painterResource(R.drawable.ic_baseline_info_24), contentDescription = "")
    }
    IconButton(
        onClick = { eventListener?.actFinish() },
        modifier = Modifier
            .align(Alignment.CenterStart)
            .padding(start = 9.dp)
    ) { Icon(painterResource(R.drawable.ic_baseline_close_24), contentDescription = "") }

    if (showDlgInfo.value)
      // Both dismissing the dialog and pressing its OK button clear the same flag. Either one
      // hides the dialog.
      AlertDialog(onDismissRequest = { showDlgInfo.value = false },
          confirmButton = { TextButton(onClick = { showDlgInfo.value = false }) { Text(stringResource(R.string.ok)) } },
          modifier = Modifier.fillMaxWidth(),
          title = { Text(stringResource(R.string.information)) },
          text = { Text(stringResource(R.string.diagram_displays_statistics_of_memorization)) })
  }
}

@Composable
fun DefaultPreview7() {
  CardTheme {
    // With no arguments, every count defaults to 0, and no listener is available from a preview
    // context. The preview therefore shows the empty chart with 0% labels and an inactive close
    // button.
    BindStatistics()
  }
}
