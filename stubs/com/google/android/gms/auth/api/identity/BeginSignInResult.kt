// Stand-in for Google Identity Services' BeginSignInResult: the intent that opens the account picker.
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent

class BeginSignInResult(val pendingIntent: PendingIntent)
