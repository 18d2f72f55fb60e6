/*
 * Shared app helpers: link and key constants, opening a URL in a Custom Tab, sharing the store
 * link through a chooser, and small formatting and Compose preview helpers. None of them keep
 * state, and each reads what it needs from the passed Context or from system resources.
 */
package com.zaldenia.flashcards.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.content.res.Resources

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat

import com.zaldenia.flashcards.R

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.roundToInt

private const val APPLICATION_ID = "com.zaldenia.flashcards"
const val STORE = "https://play.google.com/store/apps/details?id=$APPLICATION_ID"
const val PREFIX_LINK = "https://flashcards-site.example/cards?link="
const val IMAGE_SOCIAL =
    "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/imagepost.png?alt=media&token=YOUR_TOKEN"
const val KEY_FIRST_VISIT_CREATE_FC = "first_visit_create_fc"
const val SUPPORT_EMAIL = "support@flashcards-site.example"

const val POLICY = "http://flashcards-site.example/card/policy"
const val TOS = "http://flashcards-site.example/card/tos"
const val PUBLICATION_RULES = "http://flashcards-site.example/card/tos"
const val PLAY_STORE_SUBSCRIPTION_URL =
    "https://play.google.com/store/account/subscriptions"

@Suppress("DEPRECATION")
fun showChromeTab(context: Context, url: String?) {
    // Any exception thrown while parsing, resolving or launching is caught and dropped, so a null
    // or bad URL returns without opening anything.
    try {
        val uri = Uri.parse(url)
        val tabsIntentBuilder = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.black))
            .setShowTitle(true)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            url
        )

        val customTabsIntent = tabsIntentBuilder.build()
        customTabsIntent.intent.data = uri
        // Lists activities able to open the tab intent, keeping only those that accept the default
        // category.
        val resolvedActivityList =
            context.packageManager.queryIntentActivities(
                customTabsIntent.intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
        // Prefer a Chrome build if one can handle the URL
        for (info in resolvedActivityList) {
            val packageName = info.activityInfo.packageName
            // If several listed packages are installed, the last one matched in the resolved list
            // wins, since each match overwrites the package set before.
            for (name in PACKAGES_NAME) {
                if (TextUtils.equals(packageName, name)) {
                    customTabsIntent.intent
                        .setPackage(name)
                }
            }
        }

        customTabsIntent.launchUrl(context, uri)
    } catch (e: Exception) {
    }
}

private val PACKAGES_NAME = arrayOf(
    "com.android.chrome",
    "com.chrome.dev",
    "com.chrome.beta",
)

fun shareAppLink(context: Context) {
    val mimeType = "text/plain"
    val title = context.getString(R.string.share_three_points)
    val extraTitle = context.getString(R.string.download_the_app) + " " +
            context.getString(R.string.app_name)
    val extraText = context.getString(R.string.you_can_install_the_app_from_link) + " " +
            STORE
    val shareIntent = Intent()
    shareIntent.type = mimeType
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, extraTitle)
    shareIntent.putExtra(Intent.EXTRA_TEXT, extraText)
    // The chooser shows the app picker with the given title each time instead of using a
    // remembered default.
    context.startActivity(Intent.createChooser(shareIntent, title))
}

fun formatDateByUnixTime(unixTime: Long): String {
    val simpleDateFormat = SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.getDefault())
    // SimpleDateFormat treats a Long as epoch milliseconds in the default time zone, so callers
    // must pass milliseconds, not seconds.
    return simpleDateFormat.format(unixTime)
}

/**
 * Rounds to the given number of decimals in the default locale, e.g. 3.14159.format(2) gives 3.14,
 * possibly with a comma separator.
 */
fun Double.format(digits: Int) = "%.${digits}f".format(this)

@Composable
fun <T> defPreview(state: State<T>?, default: T): State<T> {
    // With no state, as in previews, a remembered mutable state holding default is returned and
    // kept across recompositions.
    return if (state == null) {
        remember { mutableStateOf(default) }
    } else {
        state
    }
}


fun Int.toPx(): Int {
    // Uses the system display density rather than a Context, e.g. 10 at density 2.75 gives 27.5,
    // rounded to 28.
    return (this * Resources.getSystem().displayMetrics.density).roundToInt();
}
