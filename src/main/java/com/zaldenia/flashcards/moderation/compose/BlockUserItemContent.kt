/*
 * Draws the content of a single row entry for blocking a user: a ban icon followed by the
 * block-user label, laid out side by side by the enclosing Row.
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
 * Held as a RowScope extension lambda, so callers can hand it directly to a Row as its content
 * slot; the Text's 16dp start padding spaces the label away from the fixed 24dp Silver icon.
 */
val BlockUserItemContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_ban_1),
        contentDescription = "",
        modifier = Modifier.size(24.dp),
        tint = Silver,
    )

    Text(
        text = stringResource(R.string.block_user),
        modifier = Modifier.padding(start = 16.dp),
    )
}
