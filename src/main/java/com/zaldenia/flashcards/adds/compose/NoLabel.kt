/*
 * Shows the localized "no" string in bold colorDarkGreen. The RowScope receiver lets it fill a row
 * content slot, and lambda_17 caches it.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.ui.theme.colorDarkGreen

internal val NoLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.no),
        color = colorDarkGreen,
        fontWeight = FontWeight.Bold
    )
}
