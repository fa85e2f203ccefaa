/*
 * Wraps a BillingRepository for subscription screens. Construction asks for packages and collects
 * their SkuDetails into skus, which offers and getSelectedSkuDetails read. Purchase, restore and
 * status checks all pass the returned Status to updateStatus, which drives the observable
 * isSubscribed and expiration fields. Since offers is computed once, it only sees skus gathered
 * before its first read.
 */
package com.renlavan.subscription

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.SkuDetails
import java.util.Date

class SubscriptionModel(private val billingRepository: BillingRepository) :
    ViewModel() {

    // Loads the subscription status and reports whether it is active
    fun getStatus(listener: (Boolean) -> Unit) {
        billingRepository.loadStatus {
            // Observables are updated before the listener runs here; purchase and restore notify
            // first.
            updateStatus(it)
            listener(it.isActive)
        }
    }

    fun canPurchase(context: Context?, listener: (Boolean) -> Unit) {
        // A missing context reports false without asking the repository.
        if (context == null) {
            listener(false)
            return
        }
        billingRepository.canPurchase(context) { result ->
            listener(result)
        }
    }

    private fun updateStatus(status: Status) {
        if (!status.error.isNullOrEmpty()) {
            Log.e("BillingRepository", "Unable to obtain purchase info: ${status.error}.")
        }
        // An inactive status leaves expiration at its previous value.
        if (status.isActive) {
            Log.i(TAG, "Subscriber is active")
            isSubscribed.set(true)
            expiration.set(status.expiration)
        } else {
            Log.i(TAG, "Subscriber is inactive")
            isSubscribed.set(false)
        }
    }

    fun purchase(activity: Activity?, listener: (Boolean) -> Unit) {
        // start the purchase
        activity?.apply {
            // Buys whatever selectedSku holds, which stays at its initial value until offers is
            // read or a non-empty value is assigned.
            billingRepository.getPackageForSku(
                selectedSku
            ) { pack ->
                billingRepository.purchasePackage(this, pack) { success ->
                    listener(success.isActive)
                    updateStatus(success)
                }
            }
        } ?: run {
            // With no activity, false is reported and no purchase starts.
            listener(false)
        }
    }

    fun restorePurchases(listener: (Boolean) -> Unit) {
        // restore purchases
        billingRepository.restorePurchases { status ->
            listener(status.isActive)
            updateStatus(status)
        }
    }

    var isSubscribed = ObservableBoolean(false)

    var expiration: ObservableField<Date> = ObservableField()

    private var skus: MutableList<SkuDetails> = mutableListOf()

    fun getSelectedSkuDetails(): SkuDetails? {

        // Returns the first matching entry, or null when skus has none or is still empty.
        skus.forEach {
            if (it.sku == selectedSku) {
                return it
            }
        }

        return null
    }

    init {

        billingRepository.getPackages(){
            it.forEach {
                skus.add(it.product)
            }
        }

    }

    // Empty values are ignored
    var selectedSku: String = ""
        set(value) {
            // Assigning an empty string keeps the current selection.
            if (value.isNotEmpty()) {
                field = value
            }
        }

    /**
     * Built once, so skus added after the first read never appear here.
     */
    val offers by lazy {
        val discountCalculator = DiscountCalculator(skus)
        skus.map { sku ->
            Offer(sku, discountCalculator.calculate(sku.sku))
        }.also {
            if (it.isNotEmpty()) {
                // With three skus, the third offer becomes the default and the selected sku.
                it.last().default = true
                selectedSku = it.last().sku.sku
            }
        }
    }

    companion object {
        const val TAG = "SubscriptionModel"
    }
}
