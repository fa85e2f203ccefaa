// Stand-in for the Localytics SDK, which no registry serves: it records what the app tags, in
// memory, and sends nothing. Only the members that the app calls.
package com.localytics.android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log

object Localytics {
    /** Every tag, in order: "event:<name> <attributes>", "screen:<name>", "purchase:<item> ...". */
    @JvmStatic
    val tags = mutableListOf<String>()
    @JvmStatic
    val customDimensions = mutableMapOf<Int, String>()
    @JvmStatic
    var pushRegistrationId: String? = null
        private set
    private var loggingEnabled = false
    private var messagingListener: MessagingListenerV2? = null

    @JvmStatic
    fun autoIntegrate(application: Application) = record("integrate:${application.packageName}")

    @JvmStatic
    fun setMessagingListener(listener: MessagingListenerV2) { messagingListener = listener }

    @JvmStatic
    fun onNewIntent(activity: Activity, intent: Intent?) = record("intent:${intent?.action}")

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) { loggingEnabled = enabled }

    @JvmStatic
    fun setPushRegistrationId(id: String?) { pushRegistrationId = id }

    @JvmStatic
    fun setCustomDimension(index: Int, value: String) { customDimensions[index] = value }

    @JvmStatic
    fun tagScreen(screen: String) = record("screen:$screen")

    @JvmStatic
    fun tagEvent(event: String, attributes: Map<String, String>) = record("event:$event $attributes")

    @JvmStatic
    fun tagPurchased(itemName: String?, itemId: String?, itemType: String?, itemPrice: Long, attributes: Map<String, String?>) =
        record("purchase:$itemName $itemId $itemType $itemPrice $attributes")

    private fun record(tag: String) {
        tags.add(tag)
        if (loggingEnabled) Log.d("Localytics", tag)
    }
}
