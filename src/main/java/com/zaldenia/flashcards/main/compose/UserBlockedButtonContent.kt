/*
 * Renders a text button whose click hides the user-blocked dialog through its shared MutableState
 * flag. The composer calls invoke with a change mask, and when nothing changed on a skipping
 * composer the whole body is skipped. Otherwise the body reuses a DismissUserBlockedButtonAction
 * from the composer's remembered slot, rebuilding it only when the state differs from the one
 * recorded, and passes it to TextButton with a shared label lambda.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

internal class UserBlockedButtonContent(
    private val showDialogUserBlocked: MutableState<Boolean>,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, p1: Int) {
        // With p1 = 2, p1 and 0xB is 2, so a skipping composer goes to skipToGroupEnd. With p1 = 3
        // the masked value is 3 and the button is composed again.
        if (p1 and 0x0000000B != 0x00000002 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    255278470,
                    p1,
                    -1,
                    "com.zaldenia.flashcards.main.compose.BindCollectionsCards.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CollectionsCards.kt:652)"
                )
            }
            // Remembered click handler, recreated only when the dialog state changes
            composer.startReplaceableGroup(1157296644)
            sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
            // Only one state is tracked here, so a single changed call decides whether the handler
            // is rebuilt.
            val changed = composer.changed(showDialogUserBlocked)
            var onClick = composer.rememberedValue()
            // On the first composition the slot holds Composer.Empty, so the handler is always
            // created once before any reuse.
            if (changed || onClick === Composer.Empty) {
                onClick = DismissUserBlockedButtonAction(showDialogUserBlocked)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            // The remembered value comes back untyped and is cast to a click function for
            // TextButton.
            TextButton(
                onClick = onClick as () -> Unit,
                modifier = Modifier,
                enabled = true,
                interactionSource = null,
                elevation = null,
                shape = null,
                border = null,
                colors = null,
                contentPadding = null,
                content = ComposableSingletonsCollectionsCards.lambda23,
                composer = composer,
                changed1 = 0x30000000,
                changed2 = 0x000001FE
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the previously composed button in place, with the handler it was
            // given.
            composer.skipToGroupEnd()
        }
    }
}
