/*
 * Returns a click handler for one public collection: if the user's collection map has no entry
 * under the publication's key, the view model copies it; otherwise the app navigates to the
 * Collections screen.
 */
package com.zaldenia.flashcards.main.compose

import androidx.navigation.NavHostController
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainViewModel
import kotlin.Pair

internal fun collectionsOrCopyAction(
    colls: Map<String, CollectionDat>,
    element: Pair<String, PublicCollectionDat>,
    viewModel: MainViewModel?,
    navController: NavHostController,
): () -> Unit = {
    if (colls[element.first] == null) {
        viewModel?.copyCollections(element)
    } else {
        navController.navigate(NavigationItem.Collections.route) {
            // Pops back to the start destination and saves the popped screens' state;
            // launchSingleTop stops repeated taps from stacking Collections screens.
            navController.graph.startDestinationRoute?.let { screenRoute ->
                popUpTo(screenRoute) {
                    saveState = true
                }
            }
            launchSingleTop = true
            restoreState = true
        }
    }
}
