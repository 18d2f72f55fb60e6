package com.zaldenia.flashcards.adds.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.ui.theme.CardTheme
import com.zaldenia.flashcards.adds.ui.theme.ColorDarkGreen

// The remaining cached slot contents of ComposeNewCollectionsView (the upload menu item's
// content, the card's edit and delete icons and the yes/no labels have their own files)

// Confirm label of the "no cards" dialog and of the test-collection dialog
internal val OkLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.ok), color = ColorDarkGreen, fontWeight = FontWeight.Bold)
}

internal val CardsEmptyTitle: @Composable () -> Unit = {
    Text(text = stringResource(R.string.there_must_be_at_least_one_card_in_collection))
}

internal val CardsEmptyText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.create_cards_first))
}

internal val EducationTitle: @Composable () -> Unit = {
    Text(text = stringResource(R.string.this_is_a_test_collection))
}

internal val EducationText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.test_cards_cannot_be_edited))
}

// Title field label, and the clear icon of the title and subtitle fields
internal val TitleLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.collection_name))
}

internal val ClearIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_baseline_clear_24), contentDescription = "", tint = Color.Black)
}

// Subtitle field label
internal val SubtitleLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.short_description_for_this_collection))
}

// Leading gap of the card strip, the same 18dp that follows each card
internal val LeadingSpace: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.size(18.dp))
}

// Label of the bottom "add card" button
internal val AddCardLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.add_flashcard))
}

// Title and text of the delete-card dialog
internal val DeleteCardTitle: @Composable () -> Unit = {
    Text(text = stringResource(R.string.want_to_delete_a_card))
}

internal val DeleteCardText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.card_will_be_permanently_deleted))
}

// Back icon of the header
internal val BackIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_back_arrow), contentDescription = "", tint = Color.Black)
}

// Preview content, then the preview wrapped in its theme
internal val PreviewContent: @Composable () -> Unit = {
    BindGreeting(idEdit = "")
}

internal val ThemedPreviewContent: @Composable () -> Unit = {
    CardTheme(content = PreviewContent)
}
