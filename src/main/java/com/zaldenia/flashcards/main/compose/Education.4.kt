package com.zaldenia.flashcards.main.compose

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel

// Shrinks the font size until the text no longer overflows its height
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    endFontSize: (TextStyle) -> Unit = {},
) {
    // текущее значение
    val scaledTextStyle = remember(text) { mutableStateOf(TextStyle(fontSize = 38.sp)) }
    // Text stays laid out but undrawn until a fitting size is found, so the shrinking oversized
    // steps never show. Keyed on text, so new text restarts hidden at 38sp.
    val readyToDraw = remember(text) { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier.drawWithContent { if (readyToDraw.value) drawContent() },
        textAlign = TextAlign.Center,
        onTextLayout = { textLayoutResult ->
            if (textLayoutResult.didOverflowHeight) {
                // Each overflow shrinks by 10% and recomposes for a new layout: 38sp, 34.2sp,
                // 30.78sp, until the height fits.
                scaledTextStyle.value = scaledTextStyle.value.copy(
                    fontSize = scaledTextStyle.value.fontSize * 0.9
                )
            } else {
                // Runs on every layout that fits, not just the first, so it can be called again
                // with the same style.
                endFontSize.invoke(scaledTextStyle.value)
                readyToDraw.value = true
            }
        },
        style = scaledTextStyle.value
    )
}
// Основной заголовок экрана
@Composable
fun Header(
    minWidth: Dp,
    eventListener: MainEventListener?,
    viewModel: MainViewModel? = null,
    reverseOn: State<Boolean>,
    countCardsPlayer: Int
) {
    val expanded = remember { mutableStateOf(false) }
    val context = LocalContext.current

    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            // Runs whenever the launched activity returns, whatever its result. The cast needs
            // LocalContext to be a ComponentActivity.
            viewModel?.showReviewInfo(context as ComponentActivity)
        }

    val showFewCards = remember { mutableStateOf(false) }

    // Обрабатываем возможное отсутствие viewModel (null)
    val autoplayOnState: State<Boolean> = viewModel?.autoplayOn?.observeAsState(false)
        ?: remember { mutableStateOf(false) }

    IconButton(
        onClick = { expanded.value = true },
        modifier = Modifier.offset(minWidth - 56.dp, 16.dp)
    ) {
        Icon(
            painterResource(id = R.drawable.ic_baseline_menu_24),
            contentDescription = ""
        )
        DialogFewCards(showFewCards)

        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {

            // expanded and showFewCards go to the menu items so they can close the menu or open
            // the few-cards dialog.
            headerMenu(
                viewModel,
                reverseOn,
                eventListener,
                expanded,
                launcher,
                countCardsPlayer,
                context,
                showFewCards,
                autoplayOnState
            )
        } // DropDownMenu
    }
    Image(
        painter = painterResource(id = R.drawable.ic_logo),
        contentDescription = stringResource(R.string.application_logo),
        modifier = Modifier
            .size(50.dp)
            .offset(x = 24.dp, y = 15.dp)
    )
}
