/*
 * Wraps the collection screen in a full-size Surface filled with the theme's background colour,
 * and passes the activity down so the screen can read its intent.
 */
package com.zaldenia.flashcards.blogCollection.views

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BlogCollectionContent(activity: BlogCollectionActivity) {
    Surface(
        modifier = Modifier.fillMaxSize()
        , color = MaterialTheme.colors.background
    ) {
        BlogCollectionScreen(activity)
    }
}
