/*
 * Defines the calls every tracker implements, plus two shared helpers that pull a price and a
 * token out of SkuDetails.
 */
package com.renlavan.analytics

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.SkuDetails

import org.json.JSONObject

abstract class AnalyticsTracker {
    abstract fun initialize(context: Context)
    abstract fun setAppVersion(version: String)
    abstract fun sendScreenView(activity: Activity?, screenName: String)
    abstract fun trackTransaction(contentId: String?, skuDetails: SkuDetails?)
    abstract fun sendEvent(
        category: String,
        action: String?,
        label: String?,
        values: Map<String, String> = mapOf()
    )

    /**
     * Divides the micros as a Float and then widens, so 4,990,000 gives about 4.99 with float
     * rounding; null details give 0.0.
     */
    fun priceFromMicros(skuDetails: SkuDetails?) =
        ((skuDetails?.priceAmountMicros ?: 0) / 1_000_000f).toDouble()

    fun transactionIdFromJson(skuDetails: SkuDetails?) =
                    JSONObject(skuDetails?.originalJson).optString("skuDetailsToken", "")
}
