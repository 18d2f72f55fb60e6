package com.zaldenia.flashcards

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.identity.OneTapActivity
import java.io.File
import java.time.Duration
import java.util.Locale
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command: `mvn -q test -Dtest=StartApp`. Starts the manifest's launcher activity as Android does, lets the
 * app's own timers run, follows each activity the app starts and writes a PNG of every screen to target/screens/.
 * Where a screen waits for the user it presses the button that goes on (accept the policy, Next, Sign in with Google;
 * the One Tap stand-in signs in -Donetap.account, default learner@localhost).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val queue = ArrayDeque(listOf(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
        val shown = mutableListOf<ActivityController<out Activity>>()
        while (queue.isNotEmpty() && shown.size < 8) {
            val intent = queue.removeFirst()
            val controller = Robolectric.buildActivity(
                Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
            ).setup()
            shown += controller
            val activity = controller.get()
            rule.idle(3000)
            shot(activity, "${shown.size}-${activity.javaClass.simpleName}")
            if (!activity.isFinishing) goOn(rule, activity)
            queue.addAll(started(app))
            shown.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        }
    }

    private fun goOn(rule: ComposeTestRule, activity: Activity) {
        val accept = activity.getString(R.string.accept_and_continue).uppercase(Locale.ROOT)
        if (tap(rule, accept)) rule.idle(3000)
        while (tap(rule, activity.getString(R.string.next_step))) rule.idle(1000)
        if (tap(rule, activity.getString(R.string.sign_in_with_Google))) rule.relayOneTap(activity)
    }

    private fun tap(rule: ComposeTestRule, text: String): Boolean {
        val found = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        if (found) rule.onAllNodesWithText(text)[0].performClick()
        return found
    }

    private fun shot(activity: Activity, name: String) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        val views = listOfNotNull(activity.window.decorView, dialog)
        val root = views[0]
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (v in views) {
            canvas.save()
            canvas.translate((root.width - v.width) / 2f, (root.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Runs the main looper and compose (and so the app's timers) for [ms] of app time; background work gets time to post back. */
fun ComposeTestRule.idle(ms: Long) {
    repeat((ms / 50).toInt()) {
        waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(2)
    }
}

/** The activities started since the last call, in start order. */
fun started(app: Application): List<Intent> =
    generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

/** Runs the One Tap picker the activity launched for a result and hands its result back, as Android does. */
fun ComposeTestRule.relayOneTap(activity: Activity) {
    idle(100)
    val request = shadowOf(activity).lastIntentSenderRequest
    val pickerIntent = started(activity.application).last { it.component?.className == OneTapActivity::class.java.name }
    val picker = Robolectric.buildActivity(OneTapActivity::class.java, pickerIntent).setup().get()
    shadowOf(activity).callOnActivityResult(request.requestCode, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    idle(3000)
}
