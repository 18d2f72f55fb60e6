/*
 * Hosts the splash screen composable and acts as its listener. The policy and terms callbacks hand
 * fixed page addresses to showChromeTab. splashFinish reads the current Firebase user on the IO
 * dispatcher. Back on the main thread, it waits one second, then starts the tutorial when no user
 * is signed in or the main screen otherwise. It finishes the splash so that back navigation does
 * not return to it.
 */
package com.zaldenia.flashcards.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.zaldenia.flashcards.main.MainActivity
import com.zaldenia.flashcards.splash.compose.GreetingSplash
import com.zaldenia.flashcards.splash.ui.theme.CardTheme
import com.zaldenia.flashcards.tutorial.TutorialActivity
import com.zaldenia.flashcards.utils.showChromeTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : ComponentActivity(), SplashEventListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CardTheme {
                // A surface container using the 'background' color from the theme
                Surface(color = MaterialTheme.colors.background) {
                    // The activity itself is passed as the SplashEventListener that GreetingSplash
                    // calls back into.
                    GreetingSplash(this)
                }
            }
        }
    }

    override fun showPolicy() {
        showChromeTab(this, "http://flashcards-app.example/card/policy")
    }

    override fun showTos() {
        showChromeTab(this, "http://flashcards-app.example/card/tos")
    }

    override fun splashFinish() {
        // lifecycleScope cancels this coroutine if the activity is destroyed before the user
        // lookup completes.
        lifecycleScope.launch(Dispatchers.IO) {
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            withContext(Dispatchers.Main) {
                if (firebaseUser == null) {
                    // The 1000 ms delay keeps the splash visible for one second; the two branches
                    // differ only in the target activity.
                    Handler(Looper.getMainLooper()).postDelayed({
                        startActivity(TutorialActivity.newInstance(this@SplashActivity))
                        finish()
                    }, 1000L)
                } else {
                    Handler(Looper.getMainLooper()).postDelayed({
                        startActivity(MainActivity.newInstance(this@SplashActivity))
                        finish()
                    }, 1000L)
                }
            }
        }
    }

}
