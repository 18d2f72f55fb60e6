/*
 * Renders a text button whose click closes the user-blocked dialog and opens the appeal dialog,
 * both driven by the two MutableState flags passed in. The composer calls invoke with a change
 * mask. When that mask reports nothing changed and the composer is skipping, the body is skipped
 * entirely. Otherwise the body reuses an AppealUserBlockedAction stored in the composer's
 * remembered slot, rebuilding it only when either state differs from the one recorded, and passes
 * it to TextButton with a shared label lambda.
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

internal class AppealButtonContent(
    private val showDialogUserBlocked: MutableState<Boolean>,
    private val showDialogAppeal: MutableState<Boolean>,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, p1: Int) {
        // The body runs unless nothing changed. With p1 = 2, p1 and 0xB is 2, so a skipping
        // composer goes to the else branch. With p1 = 3 the masked value is 3 and the body runs.
        if (p1 and 0x0000000B != 0x00000002 || !composer.skipping) {
            // Trace events are emitted only while a trace is being recorded, and the matching end
            // call closes this branch.
            if (isTraceInProgress()) {
                traceEventStart(
                    465996680,
                    p1,
                    -1,
                    "com.zaldenia.flashcards.main.compose.BindCollectionsCards.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CollectionsCards.kt:663)"
                )
            }
            // Remembered click handler, recreated only when one of the dialog states changes
            composer.startReplaceableGroup(511388516)
            sourceInformation(composer, "CC(remember)P(1,2):Composables.kt#9igjgp")
            // The non-short-circuit or makes both changed calls happen on every pass, so the
            // composer records and compares each state in a fixed order.
            val changed = composer.changed(showDialogUserBlocked) or composer.changed(showDialogAppeal)
            var onClick = composer.rememberedValue()
            // Composer.Empty marks a slot that was never written, so the first composition always
            // creates the handler.
            if (changed || onClick === Composer.Empty) {
                onClick = AppealUserBlockedAction(showDialogUserBlocked, showDialogAppeal)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            // The remembered value comes back untyped, which is why it is cast to a click function
            // here.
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
                content = ComposableSingletonsCollectionsCards.lambda24,
                composer = composer,
                changed1 = 0x30000000,
                changed2 = 0x000001FE
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
