// Stand-in for Firebase Auth's GoogleAuthProvider and AuthCredential (in-memory Auth, no server).
// The Google ID token is the plain string "email|name" or "email|name|photoUrl" made by the One Tap
// stand-in. The uid is derived from the e-mail alone, so one account always gets the same uid.
package com.google.firebase.auth

import android.net.Uri
import java.util.UUID

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken.orEmpty())
}

class AuthCredential internal constructor(private val idToken: String) {
    internal fun user(): FirebaseUser {
        val parts = idToken.split('|')
        val email = parts[0].trim()
        require(email.isNotEmpty()) { "No account in the ID token" }
        val uid = UUID.nameUUIDFromBytes(email.lowercase().toByteArray()).toString().replace("-", "").take(28)
        return FirebaseUser(uid, email, parts.getOrNull(1), parts.getOrNull(2)?.let { Uri.parse(it) })
    }
}
