/*
 * Maps tracker calls onto Firebase Analytics. A purchase becomes one "ecommerce_purchase" event
 * holding a single-item list, and every other event becomes a Firebase event named by the cleaned
 * category. The client is a lateinit field set by initialize, so any other call made first throws
 * UninitializedPropertyAccessException.
 */
package com.renlavan.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics

import java.math.BigDecimal
import java.math.RoundingMode

class GATracker : AnalyticsTracker() {
    private lateinit var analytics: FirebaseAnalytics

    override fun initialize(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }

    override fun setAppVersion(version: String) {
        analytics.setUserProperty("app_version", version)
    }

    override fun sendScreenView(activity: Activity?, screenName: String) {
        // With no activity, the screen view is dropped.
        activity?.let {
            analytics.setCurrentScreen(it, screenName, null)
        }
    }

    override fun trackTransaction(contentId: String?, skuDetails: SkuDetails?) {
        if (skuDetails == null) return
        val item: Bundle?
        val purchase: Bundle?
        val price = BigDecimal(priceFromMicros(skuDetails)).setScale(2, RoundingMode.HALF_EVEN)

        item = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, skuDetails.sku)
            putString(FirebaseAnalytics.Param.ITEM_NAME, skuDetails.title)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, skuDetails.type)
            // The caller's content ID goes in the variant slot and may be null.
            putString(FirebaseAnalytics.Param.ITEM_VARIANT, contentId)
            putString(FirebaseAnalytics.Param.ITEM_BRAND, "Sample Brand Co")
            putDouble(FirebaseAnalytics.Param.PRICE, price.toDouble())
            putString(FirebaseAnalytics.Param.CURRENCY, skuDetails.priceCurrencyCode)
            putInt(FirebaseAnalytics.Param.QUANTITY, 1)
        }

        purchase = Bundle().apply {
            // Each purchase reports exactly one item with quantity 1, so VALUE equals the item
            // price.
            val itemsArray = arrayListOf(item)
            putParcelableArrayList("items", itemsArray)
            putString("item_list", "Products")
            // The transaction ID is the skuDetailsToken from the details JSON, or empty when that
            // field is absent.
            putString(FirebaseAnalytics.Param.TRANSACTION_ID,
                transactionIdFromJson(skuDetails))
            putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store")
            putDouble(FirebaseAnalytics.Param.VALUE, price.toDouble())
            putDouble(FirebaseAnalytics.Param.TAX, 0.0)
            putDouble(FirebaseAnalytics.Param.SHIPPING, 0.0)
            putString(FirebaseAnalytics.Param.CURRENCY, skuDetails.priceCurrencyCode)
        }

        analytics.logEvent("ecommerce_purchase", purchase)
    }

    /**
     * Report event to GA
     * Structure:
     *  event name: cleaned category
     *  action: action
     *  label: label
     *  plus any other values passed, with cleaned keys
     */
    override fun sendEvent(
        category: String,
        action: String?,
        label: String?,
        values: Map<String, String>
    ) {
        val event = Bundle().apply {
            // A null action or label is still written, as a null value under its key.
            putString("action", action)
            putString("label", label)
            values.forEach {
                // Keys are cleaned like the event name, so two keys that clean to the same text
                // keep only the later value.
                putString(clean(it.key), it.value)
            }
        }
        analytics.logEvent(clean(category), event)
    }

    /**
     * Turns spaces into underscores, lowercases, and keeps only alphanumerics and underscores
     */
    fun clean(value: String) =
        value
            .replace(" ", "_")
            .toLowerCase()
            .replace("[^a-zA-Z0-9_]".toRegex(), "")
}
