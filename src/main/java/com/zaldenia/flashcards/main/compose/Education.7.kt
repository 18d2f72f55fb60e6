package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.ui.theme.CardTheme
import com.zaldenia.flashcards.main.ui.theme.cardColor

// Demo card text on top, with the study and create-deck buttons laid out below it.
@Composable
fun ColumnScope.DemoCardWithButtons(textCard: String, navController: NavHostController?){
    // The weights split the column's height about two thirds to the card text and one third to the
    // buttons. Weight needs the ColumnScope receiver.
    AutoSizeText(
        textCard,
        Modifier
            .weight(0.67f),
    )
    OrientationLayout(
        Modifier
            .weight(0.33f)
    ) {
        // With a null navController the click does nothing; otherwise it navigates to the "train"
        // route.
        Button(onClick = { navController?.navigate("train") },
            Modifier.padding(end = 18.dp), shape = RoundedCornerShape(18.dp),
            border = BorderStroke(2.dp, Color.Black),
            colors = ButtonDefaults.buttonColors(backgroundColor = cardColor, contentColor = Color.Black),
        ) {
            AutoSizeText(stringResource(R.string.study))
        }
        Spacer(Modifier.size(5.dp))
        // With a null navController this click also does nothing.
        Button(onClick = { navController?.navigate("add") },
            shape = RoundedCornerShape(18.dp),
            border = BorderStroke(2.dp, Color.Black),
            colors = ButtonDefaults.buttonColors(backgroundColor = cardColor, contentColor = Color.Black),
        ) {
            AutoSizeText(stringResource(R.string.create_new_deck))
        }
    }
}

@Composable
fun DialogFewCards(showFewCards: MutableState<Boolean>){
    // The caller owns this state. The dialog is composed only while it is true, and both
    // dismissing and confirming set it to false, which removes the dialog on the next
    // recomposition.
    if (showFewCards.value) {
        AlertDialog(
            onDismissRequest = {
                showFewCards.value = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showFewCards.value = false
                    }
                ) {}
            },
            modifier = Modifier
                .fillMaxWidth(),
            title = {},
            text = {}
        )
    }
}

@Preview
@Composable
fun DefaultPreviewEdu() {
    CardTheme() {
    }
}
