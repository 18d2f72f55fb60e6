/*
 * Builds the main screen as a Scaffold whose background colour comes from a remembered state that
 * is also handed to the bottom navigation bar. The content area holds either the navigation graph
 * or, in preview mode, a single education screen. GreetingMain passes its event listener into
 * BuildView, which passes it on to Navigation together with the NavController. Navigation creates
 * one MainViewModel that the home, collections, bloggers and profile destinations share, and calls
 * its onDestroy when the hosting lifecycle reaches ON_DESTROY.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.LightGreen
import com.zaldenia.flashcards.main.ui.theme.CardTheme

@Composable
fun GreetingMain(eventListener: MainEventListener) {
    BuildView(listener = eventListener)
}

@Composable
fun BuildView(preview: Boolean = false, listener: MainEventListener? = null) {

    val navController = rememberNavController()
    // The bottom bar and the Scaffold background get this same state object, so any write to its
    // value recomposes the background colour.
    val colorValue = remember { mutableStateOf(LightGreen) }

    Scaffold(modifier = Modifier
        .background(colorValue.value)
        .safeDrawingPadding(), bottomBar = {
        BottomNavigationBar(navController, colorValue)
    }, content = {
        if (!preview) {
            Navigation(navController, listener)
        } else {
            // Preview mode shows only the education screen, using literal strings for the deep
            // fields, and never creates the NavHost or requests a ViewModel.
            BindEducation(
                eventListener = listener,
                deepUsrName = "deepUsrName",
                deepTitle = "deepTitle",
                deepSubtitle = "deepSubtitle",
                deepUsrPhoto = "deepUsrPhoto",
                navController = navController
            )
        }
    })
}

@Composable
fun Navigation(navController: NavHostController, listener: MainEventListener?) {

    // This is resolved from the nearest ViewModelStoreOwner, so all four destinations below
    // receive the same instance.
    val model: MainViewModel = viewModel()

    NavHost(navController = navController, startDestination = NavigationItem.Home.route) {
        composable(NavigationItem.Home.route) {
            Education(listener, model, navController)
        }
        composable(NavigationItem.Collections.route) {
            CollectionsCards(listener, navController, model)
        }
        composable(NavigationItem.Bloggers.route) {
            Bloggers(listener, navController, model)
        }
        composable(NavigationItem.Profile.route) {
            Profile(listener, navController, model)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val currentLifecycleOwner by rememberUpdatedState(lifecycleOwner)
    // The effect is keyed on the owner. If the owner changes, onDispose removes the observer from
    // the old lifecycle before a new one is added, so this effect keeps at most one observer
    // registered.
    DisposableEffect(currentLifecycleOwner) {
        val lifecycle = currentLifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                model.onDestroy()
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

@Preview
@Composable
fun DefaultPreview() {
    CardTheme {
    }
}
