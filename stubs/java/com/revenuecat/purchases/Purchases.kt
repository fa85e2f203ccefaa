// Stand-in for RevenueCat Purchases, the client of a billing service that can't be had here (it
// would bind to the store and call its own servers). It answers UNPAID: no active entitlement, a
// purchase ends with an error and no payment, restore finds nothing, billing is supported. The
// offerings come from the app's asset revenuecat/offerings.json (SkuDetails of billing 4.0.0,
// built from their JSON). Only code among the tests may make it answer paid, through
// setPaidEntitlementForTesting; the app never calls it. Only the members that the app calls.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.revenuecat.purchases.interfaces.Callback
import com.revenuecat.purchases.interfaces.MakePurchaseListener
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener
import org.json.JSONObject
import java.util.Date

class Purchases private constructor(private val context: Context, val apiKey: String) {

    companion object {
        const val OFFERINGS_ASSET = "revenuecat/offerings.json"
        private const val TAG = "[Purchases] - DEBUG"

        @JvmStatic
        var debugLogsEnabled = false

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance.")

        // The entitlement that tests made active, with its expiration; null is unpaid.
        private var paidEntitlementId: String? = null
        private var paidExpiration: Date? = null

        @JvmStatic
        fun configure(context: Context, apiKey: String): Purchases {
            debugLog("Configured with API key ${apiKey.take(4)}…")
            return Purchases(context.applicationContext, apiKey).also { instance = it }
        }

        /** Billing is always supported here. */
        @JvmStatic
        fun isBillingSupported(context: Context, callback: Callback<Boolean>) {
            callback.onReceived(true)
        }

        /**
         * Test hook, for test code only: makes [entitlementId] active until [expirationDate] (no
         * date: no expiry), so purchaser info, purchases and restores answer paid. null goes back
         * to unpaid.
         */
        @VisibleForTesting
        @JvmStatic
        @JvmOverloads
        fun setPaidEntitlementForTesting(entitlementId: String?, expirationDate: Date? = null) {
            paidEntitlementId = entitlementId
            paidExpiration = expirationDate
        }

        private fun debugLog(message: String) {
            if (debugLogsEnabled) Log.d(TAG, message)
        }
    }

    /** Answers at once, on the caller's thread, from the offerings asset. */
    fun getOfferings(listener: ReceiveOfferingsListener) {
        val offerings = try {
            loadOfferings()
        } catch (e: Exception) {
            listener.onError(PurchasesError(PurchasesErrorCode.ConfigurationError, e.message))
            return
        }
        debugLog("Offerings: ${offerings.all.keys}")
        listener.onReceived(offerings)
    }

    fun getPurchaserInfo(listener: ReceivePurchaserInfoListener) {
        listener.onReceived(purchaserInfo())
    }

    /** Unpaid: ends with an error and no payment, unless a test made the entitlement paid. */
    fun purchasePackage(activity: Activity, packageToPurchase: Package, listener: MakePurchaseListener) {
        val sku = packageToPurchase.product.sku
        debugLog("Purchase of $sku")
        if (paidEntitlementId == null) {
            listener.onError(PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError,
                "No payment was made for $sku"), false)
            return
        }
        val purchase = Purchase(JSONObject()
            .put("orderId", "STANDIN.$sku")
            .put("packageName", activity.packageName)
            .put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("purchaseToken", "standin-$sku")
            .put("autoRenewing", true)
            .toString(), "")
        listener.onCompleted(purchase, purchaserInfo())
    }

    /**
     * Finds nothing to restore, unless a test made the entitlement paid. Answers later on the main
     * thread, as the store's answer comes (the caller shows progress until then).
     */
    fun restorePurchases(listener: ReceivePurchaserInfoListener) {
        Handler(Looper.getMainLooper()).post { listener.onReceived(purchaserInfo()) }
    }

    private fun purchaserInfo(): PurchaserInfo {
        val entitlements = mutableMapOf<String, EntitlementInfo>()
        paidEntitlementId?.let { id ->
            val active = paidExpiration?.after(Date()) ?: true
            entitlements[id] = EntitlementInfo(id, active, paidExpiration)
        }
        return PurchaserInfo(EntitlementInfos(entitlements))
    }

    private fun loadOfferings(): Offerings {
        val text = context.assets.open(OFFERINGS_ASSET).bufferedReader().use { it.readText() }
        val root = JSONObject(text)
        val all = LinkedHashMap<String, Offering>()
        val list = root.getJSONArray("offerings")
        for (i in 0 until list.length()) {
            val o = list.getJSONObject(i)
            val identifier = o.getString("identifier")
            val packages = mutableListOf<Package>()
            val ps = o.getJSONArray("packages")
            for (j in 0 until ps.length()) {
                val p = ps.getJSONObject(j)
                packages.add(Package(p.getString("identifier"),
                    SkuDetails(p.getJSONObject("product").toString()), identifier))
            }
            all[identifier] = Offering(identifier, o.optString("description", ""), packages)
        }
        return Offerings(all[root.optString("current")], all)
    }
}
