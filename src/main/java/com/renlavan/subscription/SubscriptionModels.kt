package com.renlavan.subscription

import com.android.billingclient.api.SkuDetails
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.PurchasesError
import java.util.Date

/**
 * A subscription status: active or not, the error that ended a billing call, and when an active
 * entitlement expires (null when it never does or nothing is active).
 */
data class Status(
    val isActive: Boolean,
    val error: String?,
    val expiration: Date?
)

class StatusBuilder {
    private var isActive = false
    private var error: String? = null
    private var expiration: Date? = null

    fun setIsActive(isActive: Boolean): StatusBuilder {
        this.isActive = isActive
        return this
    }

    fun setErrorMessage(error: String?): StatusBuilder {
        this.error = error
        return this
    }

    fun build(): Status = Status(isActive, error, expiration)

    companion object {
        /**
         * Active only when the purchaser holds the entitlement with this id and it is active.
         */
        fun fromPurchaserInfo(entitlementId: String, info: PurchaserInfo): Status {
            val entitlement = info.entitlements[entitlementId]
            val builder = StatusBuilder().setIsActive(entitlement?.isActive == true)
            builder.expiration = entitlement?.expirationDate
            return builder.build()
        }

        fun fromError(error: PurchasesError): Status =
            StatusBuilder().setIsActive(false).setErrorMessage(error.message).build()
    }
}

/**
 * A plan on the subscription screen: its product and its discount against the costliest plan.
 * The default plan is checked when the screen opens.
 */
data class Offer(
    val sku: SkuDetails,
    val discount: Discount
) {
    var default: Boolean = false
}
