/*
 * Opens a dropdown menu each time an observed flag turns true; it never closes the menu, leaving
 * that to other callbacks.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Composable
internal fun autoShowMenuEffect(
    autoShowMenu: State<Boolean>,
    expanded: MutableState<Boolean>
) {
    // Keyed on the flag's value, so the effect reruns only when that value changes, and a false
    // value leaves expanded untouched.
    LaunchedEffect(autoShowMenu.value) {
        if (autoShowMenu.value) expanded.value = true
    }
}
