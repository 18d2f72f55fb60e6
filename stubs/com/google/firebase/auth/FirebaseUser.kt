// Stand-in for Firebase Auth's FirebaseUser (in-memory Auth, no server): the signed-in account.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?,
    val displayName: String?,
    val photoUrl: Uri?,
)
