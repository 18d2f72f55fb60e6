// Stand-in for Google Identity Services' SignInCredential: the chosen account's ID token.
package com.google.android.gms.auth.api.identity

class SignInCredential(val id: String, val googleIdToken: String?)
