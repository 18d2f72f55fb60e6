package com.zaldenia.flashcards.adds.compose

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
import com.zaldenia.flashcards.main.ui.theme.silver

// Content of the "load collection from file" dropdown menu item
internal val UploadExcelMenuItemContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.upload_xls_file),
        contentDescription = "",
        modifier = Modifier.size(24.dp),
        tint = silver
    )
    Text(
        text = stringResource(R.string.load_collection_from_file),
        modifier = Modifier.padding(start = 15.dp)
    )
}
