// Stand-in for Google Identity Services' Identity entry point (One Tap); sign-in is not rebuilt here.
package com.google.android.gms.auth.api.identity

import android.app.Activity

object Identity {
    @JvmStatic
    fun getSignInClient(activity: Activity): SignInClient = SignInClient(activity)
}
