/*
 * Renders the content of an entry for complaints and wishes, using a report icon beside the
 * matching label, arranged inside the Row that invokes it.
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
 * Like the sibling entries, it uses a 24dp Silver icon with a 16dp gap before the text; only the
 * drawable and the string resource differ, so keeping these sizes matched keeps entries aligned.
 */
val RemarksItemContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_report_24),
        contentDescription = "",
        modifier = Modifier.size(24.dp),
        tint = Silver,
    )

    Text(
        text = stringResource(id = R.string.complaints_and_wishes),
        modifier = Modifier.padding(start = 16.dp),
    )
}
