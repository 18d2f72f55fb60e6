/*
 * Supplies the content of a delete entry, pairing a trash icon with the delete-collection label,
 * intended to be rendered inside a Row that provides the scope.
 */
package com.zaldenia.flashcards.moderation.compose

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
import com.zaldenia.flashcards.main.ui.theme.Silver

/**
 * Declared as a value holding a composable lambda, so one shared instance is reused wherever it is
 * passed; the label comes from string resources and so follows the device locale.
 */
val DeleteItemContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_delete_24),
        contentDescription = "",
        modifier = Modifier.size(24.dp),
        tint = Silver,
    )

    Text(
        text = stringResource(R.string.delete_collection),
        modifier = Modifier.padding(start = 16.dp),
    )
}
