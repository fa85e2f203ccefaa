// Stand-in for RevenueCat Purchases' lambda forms of its listener calls (see Purchases.kt).
package com.revenuecat.purchases

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.revenuecat.purchases.interfaces.MakePurchaseListener
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener

private fun receivePurchaserInfo(
    onSuccess: (PurchaserInfo) -> Unit,
    onError: (PurchasesError) -> Unit
) = object : ReceivePurchaserInfoListener {
    override fun onReceived(purchaserInfo: PurchaserInfo) = onSuccess(purchaserInfo)
    override fun onError(error: PurchasesError) = onError(error)
}

fun Purchases.getOfferingsWith(
    onError: (error: PurchasesError) -> Unit,
    onSuccess: (offerings: Offerings) -> Unit
) {
    getOfferings(object : ReceiveOfferingsListener {
        override fun onReceived(offerings: Offerings) = onSuccess(offerings)
        override fun onError(error: PurchasesError) = onError(error)
    })
}

fun Purchases.getPurchaserInfoWith(
    onError: (error: PurchasesError) -> Unit,
    onSuccess: (purchaserInfo: PurchaserInfo) -> Unit
) {
    getPurchaserInfo(receivePurchaserInfo(onSuccess, onError))
}

fun Purchases.purchasePackageWith(
    activity: Activity,
    packageToPurchase: Package,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit,
    onSuccess: (purchase: Purchase, purchaserInfo: PurchaserInfo) -> Unit
) {
    purchasePackage(activity, packageToPurchase, object : MakePurchaseListener {
        override fun onCompleted(purchase: Purchase, purchaserInfo: PurchaserInfo) = onSuccess(purchase, purchaserInfo)
        override fun onError(error: PurchasesError, userCancelled: Boolean) = onError(error, userCancelled)
    })
}

fun Purchases.restorePurchasesWith(
    onError: (error: PurchasesError) -> Unit,
    onSuccess: (purchaserInfo: PurchaserInfo) -> Unit
) {
    restorePurchases(receivePurchaserInfo(onSuccess, onError))
}
