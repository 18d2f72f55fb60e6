/*
 * Lays out the collection screen: an inner box shows the collection named by the activity's intent
 * extra, and a button is drawn over it in the same outer box.
 */
package com.zaldenia.flashcards.blogCollection.views

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import components.CollectionButton
import components.CollectionView
import theme.AppPalette
import z.d

@Composable
fun BlogCollectionScreen(activity: BlogCollectionActivity) {
    Box(
        modifier = Modifier
        , contentAlignment = Alignment.o()
    ) {
        Box(
            modifier = Modifier.d()
            , contentAlignment = Alignment.o()
        ) {
            // getStringExtra gives null when the activity was started without the COLLECTION_ID
            // extra that createIntent sets.
            CollectionView(activity.intent.getStringExtra("COLLECTION_ID"))
        }

        CollectionButton(
            Modifier.align(Alignment.b())
            , AppPalette.bgMain
        )
    }
}
