package com.zaldenia.flashcards.chart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.zaldenia.flashcards.chart.compose.GreetingStatistics
import com.zaldenia.flashcards.chart.ui.theme.CardTheme

/**
 * Serves as the StatisticsEventListener for the statistics screen; the study tab launches it for
 * a result and asks for the in-app review when it returns.
 */
class StatisticsActivity : ComponentActivity(), StatisticsEventListener {

    companion object {
        fun newInstance(ctx: Context): Intent {
            return Intent(ctx, StatisticsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CardTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    GreetingStatistics()
                }
            }
        }
    }

    override fun actFinish() {
        finish()
    }
}
