package com.zaldenia.flashcards.main.compose

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/** Navigation options of the demo card: pop up to the start destination, single top, restore state. */
internal class DemoCardNavigateOptions(private val navController: NavHostController) :
    Function1<NavOptionsBuilder, Unit> {
    override fun invoke(optionsBuilder: NavOptionsBuilder) {
        // With no start route nothing is popped; saveState keeps popped entries for restoreState.
        navController.graph.startDestinationRoute?.let { route ->
            optionsBuilder.popUpTo(route) { saveState = true }
        }
        // Prevents a second copy when the destination is already on top.
        optionsBuilder.launchSingleTop = true
        optionsBuilder.restoreState = true
    }
}
