/*
 * Wraps the RevenueCat Purchases singleton in callback-style calls that report results as Status
 * values or package lists. Purchase, restore and status results count as active only when the
 * purchaser holds the entitlement whose id comes from resources. Library errors become inactive
 * statuses that carry the error message.
 */
package com.renlavan.subscription

import android.app.Activity
import android.content.Context
import android.util.Log
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.getPurchaserInfoWith
import com.revenuecat.purchases.interfaces.Callback
import com.revenuecat.purchases.purchasePackageWith
import com.revenuecat.purchases.restorePurchasesWith
import com.renlavan.R

class BillingRepository(context: Context?) {
  private val id: String

  companion object {
    const val TAG = "BillingRepository"
  }

  init {
    // Read once here and reused for every entitlement check below.
    id = context?.getString(R.string.revenue_cat_entitlement_id) ?: ""
  }


  fun loadStatus(listener: (Status) -> Unit) {
    val builder = StatusBuilder()

    Purchases.sharedInstance.getPurchaserInfoWith(
      onError = { error ->
        builder.setIsActive(false).setErrorMessage(error.message)
        listener(builder.build())
      },
      onSuccess = { purchaserInfo ->
        listener(StatusBuilder.fromPurchaserInfo(id, purchaserInfo))
      }
    )
  }

  fun getPackages(callback: (List<Package>) -> Unit) {
    Purchases.sharedInstance.getOfferingsWith(
      onError = { error ->
        Log.e(TAG, error.message)
        callback(emptyList())
      }, onSuccess = { offerings ->
        callback(offerings.current?.availablePackages ?: emptyList())
      }
    )
  }

  fun getPackageForSku(sku: String, callback: (Package?) -> Unit) {
    // Fetches the offerings again on every call. If several packages share the SKU, the last one
    // wins, and no match gives null.
    getPackages {
      var pack: Package? = null
      it.forEach { p ->
        if (p.product.sku == sku) {
          pack = p
        }
      }

      callback(pack)
    }
  }

  fun purchasePackage(activity: Activity, packageToPurchase: Package?, listener: (Status) -> Unit) {
    // A missing package is reported through the listener as an inactive status, without calling
    // the library.
    if (packageToPurchase == null) {
      listener(StatusBuilder().setErrorMessage("Package is missing").setIsActive(false).build())
    } else {
      Purchases.sharedInstance.purchasePackageWith(
        activity = activity,
        packageToPurchase = packageToPurchase,
        onError = { error, _ ->
          listener(StatusBuilder.fromError(error))
        },
        onSuccess = { _, purchaserInfo ->
          listener(StatusBuilder.fromPurchaserInfo(id, purchaserInfo))
        }
      )
    }
  }

  fun restorePurchases(listener: (Status) -> Unit) {
    Purchases.sharedInstance.restorePurchasesWith(
      onError = {
        listener(StatusBuilder.fromError(it))
      },
      onSuccess = {
        listener(StatusBuilder.fromPurchaserInfo(id, it))
      }
    )
  }

  fun canPurchase(context: Context, listener: (canPurchase: Boolean) -> Unit) {
    Purchases.isBillingSupported(context, object : Callback<Boolean> {
      override fun onReceived(canPurchase: Boolean?) {
        // An unknown answer is treated as billing supported.
        listener(canPurchase ?: true)
      }
    })
  }

}
