/*
 * Callback that tells the view model to dismiss account deletion. A null view model makes it do
 * nothing.
 */
package com.zaldenia.flashcards.main.compose

import com.zaldenia.flashcards.main.MainViewModel

// Скрываем диалог удаления аккаунта
class BindProfileDismissDelete(
    private val viewModel: MainViewModel?
) : () -> Unit {

    override fun invoke() {
        viewModel?.dismissDeleteAccount()
    }

}
