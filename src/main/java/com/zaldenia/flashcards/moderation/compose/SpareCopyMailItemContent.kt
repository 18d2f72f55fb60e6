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
 * Renders the same icon and copy-email label as CopyMailItemContent, but changing one
 * does not change the other. The empty contentDescription keeps the icon out of accessibility
 * announcements.
 */
val SpareCopyMailItemContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_alternate_email_24),
        contentDescription = "",
        modifier = Modifier.size(24.dp),
        tint = Silver,
    )

    Text(
        text = stringResource(R.string.copy_email),
        modifier = Modifier.padding(start = 16.dp),
    )
}
