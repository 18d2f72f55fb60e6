/*
 * Provides the content of a reject entry: a close icon and the reject label, drawn next to each
 * other inside a caller's Row.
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
 * The icon is tinted with the theme's Silver colour instead of the content colour, so its shade
 * does not change with the label's text colour; 16dp start padding separates the two.
 */
val RejectItemContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_close_2),
        contentDescription = "",
        modifier = Modifier.size(24.dp),
        tint = Silver,
    )

    Text(
        text = stringResource(R.string.reject),
        modifier = Modifier.padding(start = 16.dp),
    )
}
