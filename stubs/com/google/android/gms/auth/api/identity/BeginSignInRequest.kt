// Stand-in for Google Identity Services' BeginSignInRequest (One Tap request); it only carries the options set.
package com.google.android.gms.auth.api.identity

class BeginSignInRequest(
    val googleIdTokenRequestOptions: GoogleIdTokenRequestOptions,
    val isAutoSelectEnabled: Boolean,
) {
    class Builder {
        private var options = GoogleIdTokenRequestOptions.builder().build()
        private var autoSelect = false
        fun setGoogleIdTokenRequestOptions(options: GoogleIdTokenRequestOptions) = apply { this.options = options }
        fun setAutoSelectEnabled(enabled: Boolean) = apply { autoSelect = enabled }
        /**
         * Builds a request with only the ID-token options and the auto-select flag. Unlike the
         * Google Identity Services builder, this one has no password request options to set.
         */
        fun build() = BeginSignInRequest(options, autoSelect)
    }

    class GoogleIdTokenRequestOptions(
        val isSupported: Boolean,
        val serverClientId: String?,
        val filterByAuthorizedAccounts: Boolean,
    ) {
        class Builder {
            private var supported = false
            private var serverClientId: String? = null
            private var filter = true
            fun setSupported(supported: Boolean) = apply { this.supported = supported }
            fun setServerClientId(id: String) = apply { serverClientId = id }
            fun setFilterByAuthorizedAccounts(filter: Boolean) = apply { this.filter = filter }
            fun build() = GoogleIdTokenRequestOptions(supported, serverClientId, filter)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
