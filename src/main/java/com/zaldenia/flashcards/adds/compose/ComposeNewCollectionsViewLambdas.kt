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

// The remaining cached slot contents of ComposeNewCollectionsView (13-17 have their own files)

// Confirm label of the "no cards" dialog
internal val ComposeNewCollectionsViewLambda1: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.ok), color = ColorDarkGreen, fontWeight = FontWeight.Bold)
}

internal val ComposeNewCollectionsViewLambda2: @Composable () -> Unit = {
    Text(text = stringResource(R.string.there_must_be_at_least_one_card_in_collection))
}

internal val ComposeNewCollectionsViewLambda3: @Composable () -> Unit = {
    Text(text = stringResource(R.string.create_cards_first))
}

// Confirm label of the test-collection dialog, the same as the "no cards" one
internal val ComposeNewCollectionsViewLambda4 = ComposeNewCollectionsViewLambda1

internal val ComposeNewCollectionsViewLambda5: @Composable () -> Unit = {
    Text(text = stringResource(R.string.this_is_a_test_collection))
}

internal val ComposeNewCollectionsViewLambda6: @Composable () -> Unit = {
    Text(text = stringResource(R.string.test_cards_cannot_be_edited))
}

// Title field label and its clear icon
internal val ComposeNewCollectionsViewLambda7: @Composable () -> Unit = {
    Text(text = stringResource(R.string.collection_name))
}

internal val ComposeNewCollectionsViewLambda8: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_baseline_clear_24), contentDescription = "", tint = Color.Black)
}

// Subtitle field label and its clear icon
internal val ComposeNewCollectionsViewLambda9: @Composable () -> Unit = {
    Text(text = stringResource(R.string.short_description_for_this_collection))
}

internal val ComposeNewCollectionsViewLambda10 = ComposeNewCollectionsViewLambda8

// Leading gap of the card strip, the same 18dp that follows each card
internal val ComposeNewCollectionsViewLambda11: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.size(18.dp))
}

// Label of the bottom "add card" button
internal val ComposeNewCollectionsViewLambda12: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.add_flashcard))
}

// Title and text of the delete-card dialog
internal val ComposeNewCollectionsViewLambda18: @Composable () -> Unit = {
    Text(text = stringResource(R.string.want_to_delete_a_card))
}

internal val ComposeNewCollectionsViewLambda19: @Composable () -> Unit = {
    Text(text = stringResource(R.string.card_will_be_permanently_deleted))
}

// Back icon of the header
internal val ComposeNewCollectionsViewLambda20: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_back_arrow), contentDescription = "", tint = Color.Black)
}

// Preview content, then the preview wrapped in its theme
internal val ComposeNewCollectionsViewLambda21: @Composable () -> Unit = {
    BindGreeting(idEdit = "")
}

internal val ComposeNewCollectionsViewLambda22: @Composable () -> Unit = {
    CardTheme(content = ComposeNewCollectionsViewLambda21)
}
