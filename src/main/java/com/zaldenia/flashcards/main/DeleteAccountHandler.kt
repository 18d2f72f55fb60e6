/*
 * Reacts to a remote operation's status: on OK it signs out of Firebase and restarts at the splash
 * screen, and on ERROR it shows a short failure toast.
 */
package com.zaldenia.flashcards.main

import android.app.Application
import android.content.Intent
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.google.firebase.auth.FirebaseAuth
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.splash.SplashActivity

internal class DeleteAccountHandler(
    private val activity: ComponentActivity?,
    private val viewModel: MainViewModel
) : Function1<RmFire.FireStatus, Unit> {
    override fun invoke(status: RmFire.FireStatus) {
        when (status) {
            RmFire.FireStatus.OK -> {
                FirebaseAuth.getInstance().signOut()
                // With no activity the user is still signed out, but no screen change happens.
                activity?.let {
                    it.startActivity(Intent(it, SplashActivity::class.java))
                    // Finishing after starting the splash screen removes the old screen from the
                    // back stack.
                    it.finish()
                }
            }
            // The application context lets the toast show without an activity; any status other
            // than OK or ERROR is ignored.
            RmFire.FireStatus.ERROR ->
                Toast.makeText(
                    viewModel.getApplication<Application>(),
                    viewModel.getApplication<Application>().getString(R.string.operation_failed),
                    Toast.LENGTH_SHORT
                ).show()
            else -> {}
        }
    }
}
