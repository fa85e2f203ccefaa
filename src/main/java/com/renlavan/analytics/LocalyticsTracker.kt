/*
 * Sends the same tracker calls to the Localytics SDK. Purchases are tagged with a price in whole
 * cents taken from BillingUtils, and events merge in the per-category values stored in
 * AnalyticsManager.
 */
package com.renlavan.analytics

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.SkuDetails
import com.google.firebase.iid.FirebaseInstanceId
import com.localytics.android.Localytics
import com.renlavan.R

import org.json.JSONObject
import kotlin.math.roundToLong

class LocalyticsTracker : AnalyticsTracker() {
    override fun initialize(context: Context) {
        Localytics.setLoggingEnabled(context.resources.getBoolean(R.bool.localytics_logging))
        Localytics.setPushRegistrationId(FirebaseInstanceId.getInstance().token)
    }

    override fun setAppVersion(version: String) {
        // Custom dimension 0 carries the version string that AnalyticsManager passes in.
        Localytics.setCustomDimension(
            0,
            version
        )
    }

    override fun sendScreenView(activity: Activity?, screenName: String) {
        // The activity is not needed here, so screens are tagged even when it is null.
        Localytics.tagScreen(screenName)
    }

    override fun trackTransaction(contentId: String?, skuDetails: SkuDetails?) {
        skuDetails?.let {
            val transactionId = JSONObject(it.originalJson)
                .optString("skuDetailsToken", "")
            // The price in cents, e.g. 4.99 becomes 499 and 5.0 becomes 500.
            val price = formatLocalyticsPrice(BillingUtils(skuDetails).getPriceWithoutCurrency())
            // The content ID may be null, hence the String? values.
            val attributes: Map<String, String?> =
                mapOf(
                    Pair("Quantity", "1"),
                    Pair("Currency Code", skuDetails.priceCurrencyCode),
                    Pair("Source Content ID", contentId),
                    Pair("Transaction ID", transactionId)
                )
            Localytics.tagPurchased(
                it.title,
                it.sku,
                it.type,
                price,
                attributes
            )
        }
    }

    override fun sendEvent(
        category: String,
        action: String?,
        label: String?,
        values: Map<String, String>
    ) {
        // Later writes win: stored values for the category replace caller values with the same
        // key, and Action and Label replace both.
        val allValues = values.toMutableMap()
        // Reading a new category also creates an empty stored map for it.
        allValues.putAll(AnalyticsManager.getEventValues(category))
        action?.let { allValues["Action"] = it }
        label?.let { allValues["Label"] = it }
        Localytics.tagEvent(category, allValues)
    }

    /**
     * For example, 4.99f times 100 is about 499.0 and rounds to 499.
     */
    private fun formatLocalyticsPrice(price: Float) = (price * 100).roundToLong()
}
