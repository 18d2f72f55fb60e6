package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel

// Observes the view model's LiveData and passes the current values on to BindEducation.
@Composable
fun Education(
    listener: MainEventListener?,
    viewModel: MainViewModel,
    navController: NavHostController,
) {
    // Until a LiveData holds a value, its initial value here is passed on instead, so
    // BindEducation must cope with an empty map, null cards, a zero index and -1L for
    // deepCountCards.
    val colls by viewModel.colls.observeAsState(mapOf())
    val aboveCard by viewModel.aboveCard.observeAsState(null)
    val belowCard by viewModel.belowCard.observeAsState(null)
    val liveCardIndex by viewModel.liveCardIndex.observeAsState(0)
    val countCardsPlayer by viewModel.countCardsPlayer.observeAsState(0)
    val deepDlgActive by viewModel.deepDlgActive.observeAsState(false)
    val deepCountCards by viewModel.deepCountCards.observeAsState(-1L)
    val deepUsrName by viewModel.deepUsrName.observeAsState("")
    val deepUsrTitle by viewModel.deepTitle.observeAsState("")
    val deepSubtitle by viewModel.deepSubtitle.observeAsState("")
    val deepUsrPhoto by viewModel.deepUsrPhoto.observeAsState("")

    // A new value from any observed LiveData recomposes this function and calls BindEducation
    // again with the current set.
    BindEducation(
        listener = listener,
        viewModel = viewModel,
        aboveCard = aboveCard,
        belowCard = belowCard,
        colls = colls,
        liveCardIndex = liveCardIndex,
        countCardsPlayer = countCardsPlayer,
        deepDlgActive = deepDlgActive,
        deepCountCards = deepCountCards,
        deepUsrName = deepUsrName,
        deepUsrTitle = deepUsrTitle,
        deepSubtitle = deepSubtitle,
        deepUsrPhoto = deepUsrPhoto,
        navController = navController,
    )
}
