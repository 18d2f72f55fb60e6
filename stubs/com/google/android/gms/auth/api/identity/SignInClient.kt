// Stand-in for Google Identity Services' One Tap SignInClient. beginSignIn always succeeds with an intent
// that opens OneTapActivity (the stand-in account picker); the picked account comes back as an ID token.
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SignInClient(private val activity: Activity) {

    fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> {
        val intent = Intent(activity, OneTapActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        return Tasks.forResult(BeginSignInResult(pendingIntent))
    }

    fun getSignInCredentialFromIntent(data: Intent?): SignInCredential {
        val token = data?.getStringExtra(OneTapActivity.EXTRA_ID_TOKEN)
            ?: throw ApiException(Status(CommonStatusCodes.CANCELED))
        return SignInCredential(data.getStringExtra(OneTapActivity.EXTRA_ID) ?: "", token)
    }
}
