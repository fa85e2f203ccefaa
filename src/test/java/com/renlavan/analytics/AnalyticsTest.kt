package com.renlavan.analytics

import android.util.Log
import com.android.billingclient.api.SkuDetails
import com.localytics.android.Localytics
import com.renlavan.Host
import com.renlavan.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: Firebase's measurement keeps one instance a process, made in the first
// test that started the app, and a phone starts each app in a new process.
@Config(instrumentedPackages = ["com.google.android.gms.measurement"])
class AnalyticsTest {

    @Test
    fun eventsAndScreenViewsReachBothTrackers() {
        Host.startProviders()
        Host.startServices()
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        AnalyticsManager.initialize(RuntimeEnvironment.getApplication())
        assertEquals("debug", Localytics.customDimensions[0])

        AnalyticsManager.setEventValue("share", "Card", "4100101")
        AnalyticsManager.sendEvent("share", "success", "link", mapOf("Source" to "card"))
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AnalyticsManager.sendScreenView(activity, "CardView(4100101)")

        assertTrue(Localytics.tags.contains("event:share {Source=card, Card=4100101, Action=success, Label=link}"))
        assertTrue(Localytics.tags.contains("screen:CardView(4100101)"))
        // Firebase's side: its measurement service logs the event
        val share = { ShadowLog.getLogsForTag("FA").map { it.msg }.firstOrNull { it.startsWith("Logging event: origin=app,name=share,") } }
        StandIn.idleUntil { share() != null }
        assertTrue(share(), listOf("action=success", "label=link", "source=card").all { share()!!.contains(it) })
        assertTrue(ShadowLog.getLogsForTag("FA").none { it.type >= Log.ERROR })

        // a whole-number price goes to Localytics in cents
        AnalyticsManager.trackTransaction("4100101", SkuDetails("""{"productId":"plan","type":"subs","title":"Plan","price":"$5.00","price_amount_micros":5000000,"price_currency_code":"USD"}"""))
        assertTrue(Localytics.tags.any { it.startsWith("purchase:Plan plan subs 500 ") })
    }
}
