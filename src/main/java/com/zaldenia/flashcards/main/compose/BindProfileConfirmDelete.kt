/*
 * Callback that asks the view model to confirm account deletion, and does nothing when the view
 * model is null.
 */
package com.zaldenia.flashcards.main.compose

import android.content.Context
import androidx.activity.ComponentActivity
import com.zaldenia.flashcards.main.MainViewModel

// Подтверждение удаления аккаунта
class BindProfileConfirmDelete(
    private val viewModel: MainViewModel?,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // A context that is not a ComponentActivity is passed on as null.
        viewModel?.confirmDeleteAccount(context as? ComponentActivity)
    }

}
