/*
 * Chooses the label of the collection button by looking up the public collection's id
 * (element.first) in the user's saved collections map. CollectionItemCard places it inside a
 * Button, so the RowScope receiver lays the icon and text out side by side.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat

// Label of the collection button: "add" while the collection is not saved yet, otherwise a check icon with "go to"
@Composable
internal fun RowScope.CollectionButtonContent(
    colls: Map<String, CollectionDat>,
    element: Pair<String, PublicCollectionDat>
) {
    // A missing key means the collection is not saved yet; a key mapped to any value counts as
    // saved, and this must match the lookup in the button's onClick.
    if (colls[element.first] == null) {
        Text(
            text = stringResource(R.string.add_to_collections)
        )
    } else {
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_done_all_24),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 4.dp)
                .size(18.dp)
        )
        Text(
            text = stringResource(R.string.go_to_collections)
        )
    }
}
