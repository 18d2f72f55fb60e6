/*
 * Composes the bloggers screen inside one BoxWithConstraints scope: a header and a collections
 * list that share one remembered search text state. The list also gets a callback built from
 * BindBloggersReportOrMessageHandler. That callback either opens the bottom sheet for a collection
 * ID or raises the message dialog flag. The other constructor values are passed straight through.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController

import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel

import kotlinx.coroutines.CoroutineScope

class BindBloggersContent(
    private val boxScope: BoxWithConstraintsScope,
    private val navController: NavHostController,
    private val viewModel: MainViewModel,
    private val searchOn: MutableState<Boolean>,
    private val pubCollections: Map<String, PublicCollectionDat>,
    private val colls: Map<String, CollectionDat>,
    private val eventListener: MainEventListener,
    private val uid: String,
    private val onLoader: Boolean,
    private val coroutineScope: CoroutineScope,
    private val onDialogMessage: MutableState<Boolean>,
    private val bottomState: ModalBottomSheetState,
    private val remarkCollectionID: MutableState<String>,
    private val otherContent: MutableState<Boolean>
) {
    @Composable
    fun invoke() {

       // The state is remembered across recompositions of this call. The same state object goes to
       // both HeaderBloggers and Collections, so a value written by one is read by the other.
       val searchText = remember {
            mutableStateOf("")
        }

        with(boxScope) {
            HeaderBloggers(
                navController,
                viewModel,
                searchOn,
                searchText
            )
        }

        // A new handler is built on each recomposition. It keeps nothing beyond the states passed
        // in, so only the bound invoke reference is handed on.
        with(boxScope) { Collections(
            pubCollections,
            colls,
            navController,
            eventListener,
            uid,
            viewModel,
            searchText,
            onLoader,
            BindBloggersReportOrMessageHandler(
                coroutineScope,
                onDialogMessage,
                bottomState,
                remarkCollectionID,
                otherContent
            )::invoke
        ) }
    }
}
