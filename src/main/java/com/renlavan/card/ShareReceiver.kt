/*
 * Receives the broadcast sent after the user picks a share target, forwards the raw intent to
 * ShareObserver, then reports the share to analytics with the chosen app's package name as the
 * method.
 */
package com.renlavan.card

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class ShareReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Notify the observers
        ShareObserver.updateValue(intent)

        // Get package name from intent
        val selectedComponent = intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        // Null when the intent or the chosen-component extra is absent, in which case
        // ShareReporter records the method as "unknown".
        val packageName = selectedComponent?.packageName

        // Send the data fetched from the intent to the analytics
        ShareReporter(packageName).report(getShareData(intent))
    }

    private fun getShareData(intent: Intent?): ShareData {
        val userType = getStringExtra("extra_user_type", intent)
        val occasion = getStringExtra("extra_occasion", intent)
        val contentId = getStringExtra("extra_content_id", intent)
        return ShareData(
            contentId = contentId,
            occasion = occasion,
            userType = userType,
        )
    }

    /**
     * Returns an empty string for a null intent or a missing extra.
     */
    private fun getStringExtra(name: String, intent: Intent?) =
        if (intent?.hasExtra(name) == true) intent.getStringExtra(name)!! else ""
}
