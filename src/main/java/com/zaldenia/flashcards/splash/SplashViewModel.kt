/*
 * Drives the splash screen: on creation it loads cached AppData on the IO dispatcher, publishes
 * its policy flag through the policy LiveData, then connects to the Play install referrer. Install
 * referrer strings and deep links passed to listenerDynamicLinks both end in parseUtm. It splits
 * query pairs and, for utm_source "flashcards", writes either a public collection id or a
 * DynamicPrivateIds pair into LiveData held by the AppCards application. commitPolicy saves policy
 * acceptance back to the same cache, and sniffUserActivity reports user activity to Firebase at
 * most once per view model.
 */
package com.zaldenia.flashcards.splash

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.firebase.auth.FirebaseAuth
import com.zaldenia.flashcards.AppCards
import com.zaldenia.flashcards.data.AppData
import com.zaldenia.flashcards.data.Cache
import com.zaldenia.flashcards.data.DynamicPrivateIds
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.utils.PREFIX_LINK
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Stays null until init has read the cache; commitPolicy sets it to true.
     */
    val policy: MutableLiveData<Boolean?> by lazy { MutableLiveData(null) }
    /**
     * Read and set only on the main dispatcher, so after one successful report later calls skip
     * RmFire.updateUserActiveTime.
     */
    private var sniffUser = false

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val data = Cache(AppData::class.java, getApplication()).run {
                // A missing cache falls back to a default AppData, whose policy value is then
                // published.
                getCache() ?: AppData()
            }
            val sharedPreferences = app.getSharedPreferences("cache_shared", Context.MODE_PRIVATE)
            // LiveData.value must be set on the main thread; the referrer connection is also
            // started from here.
            withContext(Dispatchers.Main) {
                policy.value = data.policy
                val referrerClient = InstallReferrerClient.newBuilder(app).build()
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                // An exception while reading the details becomes null, so
                                // referrerUrl is null and nothing is parsed.
                                val response: ReferrerDetails? = try {
                                    referrerClient.installReferrer
                                } catch (e: Exception) {
                                    null
                                }
                                var referrerUrl: String? = response?.installReferrer
                                // Each referrer is parsed only once
                                referrerUrl?.let {
                                    // The full referrer string is the preference key, so any
                                    // different referrer string counts as new.
                                    if (sharedPreferences.getBoolean(it, false).not()) {
                                        parseUtm(it)
                                        // The flag is written only after parseUtm returns, so an
                                        // exception during parsing leaves the referrer unmarked.
                                        sharedPreferences.edit().putBoolean(it, true).apply()
                                    }

                                }
                                referrerClient.endConnection()
                            }

                            // These response codes are deliberately ignored, leaving the
                            // connection as it is.
                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {}
                            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {}
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {}
                })
            }

        }
    }

    fun commitPolicy() {
        policy.value = true
        // The LiveData changes at once; the cache write follows in a coroutine.
        viewModelScope.launch(Dispatchers.Main) {
            val cache = Cache(AppData::class.java, getApplication())
            // Reading the existing cache first keeps the other AppData fields and changes only
            // policy.
            val cashPolicy: AppData = cache.getCache() ?: AppData()
            cashPolicy.policy = true
            cache.sava(cashPolicy)
        }
    }

    fun sniffUserActivity() {
        viewModelScope.launch(Dispatchers.IO) {
            val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
            val user = firebaseAuth.currentUser
            withContext(Dispatchers.Main) {
                if (user != null && sniffUser.not()) {
                    RmFire.updateUserActiveTime()
                    sniffUser = true
                }
            }
        }
    }

    fun listenerDynamicLinks(activity: ComponentActivity?) {
        // A missing activity, intent or data URI ends the call without any effect.
        activity ?: return
        val intent = activity.intent ?: return
        intent.data ?: return
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is caught and
        // printed here.
        try {
            parseDeepLink(intent.data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The link parameter holds a Base64-encoded Play Store URL
    private fun parseDeepLink(deepLink: Uri?) {
        deepLink ?: return
        // PREFIX_LINK is stripped from the whole link, the rest is Base64-decoded, and the bytes
        // are read as UTF-8 text.
        parsePrivateGPlayCollection(
            Base64.decode(
                deepLink.toString().removePrefix(PREFIX_LINK),
                Base64.DEFAULT
            ).decodeToString()
        )
    }

    private fun parsePrivateGPlayCollection(uri: String) {
        // Decoding first turns percent-encoded separators inside the referrer into real '&' and
        // '=' characters for parseUtm.
        val decoded = URLDecoder.decode(uri, "UTF-8")
        val pack = "https://play.google.com/store/apps/details?id=${getApplication<Application>().packageName}&referrer="
        // If the text does not start with this store URL, removePrefix returns it unchanged and
        // the whole string is parsed.
        val source = decoded.removePrefix(pack)
        parseUtm(source)
    }

    fun parseUtm(referrerUrl: String) {
        val utmParams: MutableMap<String, String> = mutableMapOf()
        // For "utm_source=flashcards&utm_medium=public&utm_content=abc" the map gets three
        // entries; a piece such as "a=b=c" or "flag" is dropped, and a repeated key keeps its last
        // value.
        referrerUrl.split("&").forEach { param ->
            val pair = param.split("=")
            if (pair.size == 2) {
                utmParams[pair[0]] = pair[1]
            }
        }
        parseParams(utmParams)
    }

    private fun parseParams(params: Map<String, String>) {
        val utmSource: String? = params["utm_source"]
        val utmMedium: String? = params["utm_medium"] // private/public
        val utmId: String? = params["utm_content"]  // uid~collection id or public collection id
        // Any other source or medium leaves both LiveData values untouched.
        if (utmSource == "flashcards" && utmMedium == "private") {
            val ids = utmId?.split("~") ?: return
            // "u1~c9" gives uid u1 and collection c9, while "u1~c9~x" is rejected.
            if (ids.size != 2) return
            buildPrivateCollectionIds(ids[0], ids[1])
        } else if (utmSource == "flashcards" && utmMedium == "public") {
            if (utmId.isNullOrEmpty()) return
            buildPublicCollectionId(utmId)
        }
    }

    private fun buildPublicCollectionId(collectionId: String) {
        // If the application is not an AppCards, as? yields null and nothing is published.
        val cards = getApplication<Application>() as? AppCards
        cards?.dynamicPublicId?.value = collectionId
    }

    private fun buildPrivateCollectionIds(uid: String, collectionId: String) {
        val cards = getApplication<Application>() as? AppCards
        cards?.dynamicPrivateIds?.value = DynamicPrivateIds(uid, collectionId)
    }

}
