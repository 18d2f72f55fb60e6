/*
 * Round-trips AppData through Cache under Robolectric with a plain Application. It also checks
 * that a second Cache on the same context sees the saved value, and that removing by the class's
 * simple name makes getCache return null again.
 */
package com.zaldenia.flashcards.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CacheTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun savedAppDataReadsBackAndRemoveForgetsIt() {
        val cache = Cache(AppData::class.java, context)
        assertNull(cache.getCache())
        cache.sava(AppData(policy = true, subsLast = 42L, adsPersonalization = false))
        // A new Cache instance reads the value, so the save outlives the instance that wrote it.
        assertEquals(AppData(true, 42L, false), Cache(AppData::class.java, context).getCache())
        cache.remove(AppData::class.java.simpleName)
        assertNull(cache.getCache())
    }
}
