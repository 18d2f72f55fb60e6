/*
 * Composable label for the delete button. While a countdown is running it shows the uppercased
 * delete text with the remaining ticks in grey. Otherwise it shows the plain uppercased text in
 * red.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.ui.theme.RedDelete
import com.zaldenia.flashcards.main.ui.theme.SilverDisable

@Composable
fun RowScope.BindProfileDeleteLabel(tickTimeDeleteUserAccount: Int) {
    // Any value above zero counts as still ticking. For 5 the label reads the delete string
    // followed by (5), all uppercased and in SilverDisable. Zero or a negative value falls through
    // to the red branch.
    if (tickTimeDeleteUserAccount > 0) {
        Text(
            text = "${stringResource(R.string.delete)} (${tickTimeDeleteUserAccount})".uppercase(),
            color = SilverDisable,
            fontWeight = FontWeight.Bold
        )
    } else {
        Text(
            text = stringResource(R.string.delete).uppercase(),
            color = RedDelete,
            fontWeight = FontWeight.Bold
        )
    }
}
