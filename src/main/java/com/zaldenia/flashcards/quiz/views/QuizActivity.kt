/*
 * Launches the quiz screen in Compose and carries one boolean option from the caller's Intent into
 * the quiz ViewModel's factory. Callers build the Intent with createIntent, and onCreate reads the
 * same extra back.
 */
package com.zaldenia.flashcards.quiz.views

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zaldenia.flashcards.utils.enableEdgeToEdgeColors

import quizmodel.QuizViewModel
import quizmodel.QuizViewModelFactory

import quizui.QuizScreen

import theme.AppTheme

class QuizActivity : ComponentActivity() {

    companion object {

        /**
         * Stores reverseOn under "REVERSE_ON", which must match the key onCreate reads.
         */
        fun createIntent(ctx: Context, reverseOn: Boolean): Intent {
            return Intent(ctx, QuizActivity::class.java).apply {
                putExtra("REVERSE_ON", reverseOn)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeColors()
        super.onCreate(savedInstanceState)
        // A missing extra yields false.
        val reverseOn = intent.getBooleanExtra("REVERSE_ON", false)
        setContent {
            AppTheme {
                // The close lambda ends the activity, and viewModel returns the instance this
                // activity already holds, so the factory's flag applies only when the ViewModel is
                // first created.
                QuizScreen(
                    { finish() },
                    viewModel<QuizViewModel>(factory = QuizViewModelFactory(reverseOn))
                )
            }
        }
    }
}
