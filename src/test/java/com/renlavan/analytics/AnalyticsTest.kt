package com.renlavan.analytics

import com.localytics.android.Localytics
import com.renlavan.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun eventsAndScreenViewsReachBothTrackers() {
        Host.startProviders()
        AnalyticsManager.initialize(RuntimeEnvironment.getApplication())
        assertEquals("debug", Localytics.customDimensions[0])

        AnalyticsManager.setEventValue("share", "Card", "4100101")
        AnalyticsManager.sendEvent("share", "success", "link", mapOf("Source" to "card"))
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AnalyticsManager.sendScreenView(activity, "CardView(4100101)")

        assertTrue(Localytics.tags.contains("event:share {Source=card, Card=4100101, Action=success, Label=link}"))
        assertTrue(Localytics.tags.contains("screen:CardView(4100101)"))
    }
}
