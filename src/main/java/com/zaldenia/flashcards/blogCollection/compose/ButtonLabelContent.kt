/*
 * Renders a button's label inside a row and picks between two layouts based on whether a
 * collection object is present. With no collection it shows only the add text. Otherwise it shows
 * a small white icon followed by the remove text.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat

/**
 * Implemented as a composable function type with a RowScope parameter, so an instance can be
 * passed anywhere a row content lambda is expected.
 */
internal class ButtonLabelContent(
    private val collection: CollectionDat?
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // A null collection selects the add label; any non-null value selects the icon plus remove
        // label.
        if (collection == null) {
            Text(
                text = stringResource(R.string.add_to_collections),
                modifier = Modifier.padding(start = 18.dp, end = 18.dp),
                color = Color.White,
                fontWeight = FontWeight.Medium
            )
        } else {
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_done_all_24),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 4.dp, end = 4.dp)
                    .size(18.dp),
                tint = Color.White
            )
            // This text has no start padding because the icon's 4dp end padding already separates
            // the two.
            Text(
                text = stringResource(R.string.remove_from_collections),
                modifier = Modifier.padding(end = 18.dp),
                color = Color.White,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
