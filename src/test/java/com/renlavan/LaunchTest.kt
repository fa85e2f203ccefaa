/*
 * Checks LaunchActivity without a network. It shows a toast and a BlockadeFragment, then waits.
 * Once Host.network(true) calls the registered network callbacks, it loads the catalog and starts
 * MainActivity, but only while it is in the foreground. After a recreate there is still exactly
 * one blockade.
 */
package com.renlavan

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun offlineStartWaitsForANetworkThenLoadsTheCatalog() {
        Host.startProviders()
        Host.network(false)

        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast())
        assertNotNull(launch.supportFragmentManager.findFragmentByTag("BlockadeFragment"))
        // Two seconds of main-looper time pass without MainActivity starting, so the offline start
        // does not move on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(launch).peekNextStartedActivity())

        Host.network(true)
        StandIn.idleUntil { shadowOf(launch).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component?.className)
        assertEquals(3, Catalog.Loader.loadCategories().categories.size)
    }

    @Test
    fun aLoadThatEndsInTheBackgroundOpensHomeOnReturn() {
        Host.startProviders()
        Host.network(false)
        // The activity is paused and stopped before the network returns, so the load finishes
        // while it is in the background.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().pause().stop()
        Host.network(true)
        // the load's last step logs the cache's figures, and its answer comes right after
        StandIn.idleUntil { ShadowLog.getLogsForTag("CatalogApi").any { it.msg.startsWith("Cache requests") } }
        // Gives the answer that follows the log real time to be posted; idle then runs what the
        // main looper holds.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(launch.get()).peekNextStartedActivity())

        launch.start().resume()
        assertEquals(MainActivity::class.java.name, shadowOf(launch.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun aTurnedSplashKeepsOneBlockade() {
        Host.startProviders()
        Host.network(false)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().recreate().get()
        // After recreate only one fragment with that tag may be present, not an old one plus one
        // added again.
        assertEquals(1, launch.supportFragmentManager.fragments.count { it.tag == "BlockadeFragment" })
    }
}
