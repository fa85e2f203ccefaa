/*
 * Runs the app's start path from LaunchActivity to MainActivity's home against the server's
 * answers. The onboarding flag is set by its literal key before launch. The test checks that the
 * launch screen has a BlockadeFragment and that its first logo is tinted with splash_purple. It
 * then waits with StandIn.idleUntil until MainActivity is started, builds MainActivity from that
 * intent and waits until the home rows, the carousel card and its thumbnail appear.
 */
package com.renlavan

import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Walks the view tree depth-first and keeps the text of each TextView whose isShown is true,
     * so views under a hidden parent are left out; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startsWithColouredLogosThenOpensHomeWithFeaturedCardsAndCollectionRows() {
        Host.startProviders()
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("tutorial_complete", true).apply()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertNotNull(launch.supportFragmentManager.findFragmentByTag("BlockadeFragment"))

        // the first logo takes the first colour of its set (the load here ends before the next change)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val filter = launch.findViewById<ImageView>(R.id.smash).colorFilter
        // The colour is read by reflection on the filter's runtime class, which must have a public
        // getColor method for this to pass.
        assertEquals(launch.getColor(R.color.splash_purple), filter.javaClass.getMethod("getColor").invoke(filter))

        StandIn.idleUntil { shadowOf(launch).peekNextStartedActivity() != null }
        val intent = shadowOf(launch).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        // Building MainActivity with the launch intent passes on whatever extras LaunchActivity
        // put on it.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        StandIn.idleUntil { texts(main.window.decorView).contains("Winter Wonders RENLAVAN") }
        assertEquals("Kitchen Name Song", main.findViewById<TextView>(R.id.contentTitleText).text.toString())
        assertTrue(texts(main.window.decorView).containsAll(listOf("NEW", "Pups in the Snow")))
        // the carousel's first card has its thumbnail from the stand-in
        StandIn.idleUntil { main.findViewById<ImageView>(R.id.contentThumbImage).drawable != null }
    }
}
