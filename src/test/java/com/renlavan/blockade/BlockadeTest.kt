/*
 * Checks how BlockadeFragment reacts to the server's status answer. An HTTP 503 starts
 * ShieldsActivity, and a minimum client version of 1.4.0 starts UpgradeActivity, whose update
 * button opens the store. A minimum of 1.3.3 or an answer with no flags starts nothing. startWith
 * sets the status body through StandIn.withStatus, adds the fragment to a bare FragmentActivity
 * and polls the main looper until an activity starts or time runs out.
 */
package com.renlavan.blockade

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renlavan.R
import com.renlavan.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlockadeTest {

    /** Starts an activity with the blockade, as each screen of the app does, and gives what it starts. */
    private fun startWith(status: String, seconds: Int = 20): Intent? = StandIn.withStatus(status) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, before the polling loop starts.
        activity.supportFragmentManager.beginTransaction().add(BlockadeFragment(), "BlockadeFragment").commitNow()
        // An answer that changes nothing posts nothing, so this waits a while for a screen to start.
        val end = System.currentTimeMillis() + seconds * 1000
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // The intent is taken inside withStatus, before the status file is deleted; it is null if
        // the loop timed out.
        shadowOf(activity).nextStartedActivity
    }

    private fun flags(minimumVersion: String) =
        """{"item":{"status":"ok","flags":{"minimum_client_version":"$minimumVersion","ecards.email":true}}}"""

    @Test
    fun outageOpensTheShields() {
        assertEquals(ShieldsActivity::class.java.name, startWith("""{"http_status":503}""")?.component?.className)
    }

    @Test
    fun olderVersionThanTheMinimumOpensTheUpgradeWhoseButtonOpensTheStore() {
        val intent = startWith(flags("1.4.0"))
        assertEquals(UpgradeActivity::class.java.name, intent?.component?.className)

        val upgrade = Robolectric.buildActivity(UpgradeActivity::class.java, intent).setup().get()
        // The update button should start an ACTION_VIEW intent for the app's store listing.
        upgrade.findViewById<TextView>(R.id.updateNow).performClick()
        val store = shadowOf(upgrade).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.renlavan", store.dataString)
    }

    @Test
    fun currentVersionOrNoFlagsStayPut() {
        // These cases should start nothing, so a 4-second wait is used instead of the full 20
        // seconds.
        assertNull(startWith(flags("1.3.3"), 4))
        assertNull(startWith("""{"item":{"status":"ok"}}""", 4))
    }
}
