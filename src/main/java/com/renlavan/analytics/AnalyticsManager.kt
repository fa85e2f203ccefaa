/*
 * Acts as one tracker that forwards every screen view, purchase and event to a fixed array of two
 * trackers, in order. It also stores extra key/value pairs per event name, and the Localytics
 * tracker reads these back when it sends an event of that name. initialize must run before the
 * other calls, because that is where each tracker sets up its client.
 */
package com.renlavan.analytics

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.SkuDetails

object AnalyticsManager : AnalyticsTracker() {
    private val trackers = arrayOf<AnalyticsTracker>(
        GATracker(),
        LocalyticsTracker()
    )

    private val eventValues = mutableMapOf<String, MutableMap<String, String>>()

    override fun initialize(context: Context) {
        trackers.forEach {
            it.initialize(context)
            // Runs after initialize on the same tracker, because the Firebase tracker's client
            // only exists once initialize has set it.
            it.setAppVersion(getAppVersion(context))
        }
    }

    fun getAppVersion(context: Context): String {
        // A null installer name means no store recorded the install, so such builds report
        // "debug".
        return if (context.packageManager.getInstallerPackageName(context.packageName) != null) {
            "appstore"
        } else {
            "debug"
        }
    }

    override fun setAppVersion(version: String) {
        // Do nothing; managed locally in order to set for each provider
    }

    override fun sendScreenView(activity: Activity?, screenName: String) {
        trackers.forEach {
            it.sendScreenView(activity, screenName)
        }
    }

    override fun trackTransaction(contentId: String?, skuDetails: SkuDetails?) {
        trackers.forEach {
            it.trackTransaction(contentId, skuDetails)
        }
    }

    /**
     * Given the category of event, report it to all trackers
     */
    override fun sendEvent(
        category: String,
        action: String?,
        label: String?,
        values: Map<String, String>
    ) {
        trackers.forEach {
            it.sendEvent(category, action, label, values)
        }
    }

    fun getEventValues(event: String) =
        eventValues.getOrPut(event) { mutableMapOf() }

    fun setEventValue(event: String, key: String, value: String) {
        getEventValues(event)[key] = value
    }
}
