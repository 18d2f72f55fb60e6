package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.ui.theme.Silver
import com.zaldenia.flashcards.adds.ui.theme.ColorDarkGreen

// Dropdown menu item: share the collection
internal val shareItemLabel: @Composable RowScope.() -> Unit =
    {
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_share_24),
            contentDescription = "",
            tint = Silver,
            modifier = Modifier.size(24.dp)
        )
        Text(stringResource(id = R.string.share), modifier = Modifier.padding(start = 16.dp))
    }

// Dropdown menu item: report a bug
internal val reportBugItemLabel: @Composable RowScope.() -> Unit =
    {
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_mail_outline_24),
            contentDescription = "",
            tint = Silver,
            modifier = Modifier.size(24.dp)
        )
        Text(stringResource(id = R.string.report_a_bug), modifier = Modifier.padding(start = 16.dp))
    }

// Dropdown menu item: export to an Excel file
internal val excelItemLabel: @Composable RowScope.() -> Unit =
    {
        Icon(
            painter = painterResource(id = R.drawable.xls_file),
            contentDescription = "",
            tint = Silver,
            modifier = Modifier.size(24.dp)
        )
        Text(stringResource(id = R.string.download_to_excel_file), modifier = Modifier.padding(start = 16.dp))
    }


// Label of the send text button
internal val sendButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.send).uppercase(), color = ColorDarkGreen, fontWeight = FontWeight.Bold)
}
