// Stand-in for RevenueCat Purchases' model classes (see Purchases.kt). Only the members that the
// app calls.
package com.revenuecat.purchases

import com.android.billingclient.api.SkuDetails
import java.util.Date

class PurchaserInfo(val entitlements: EntitlementInfos)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    operator fun get(s: String): EntitlementInfo? = all[s]
}

class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val expirationDate: Date?
)

class Offerings(val current: Offering?, val all: Map<String, Offering>)

class Offering(
    val identifier: String,
    val serverDescription: String,
    val availablePackages: List<Package>
)

class Package(
    val identifier: String,
    val product: SkuDetails,
    val offering: String
)

enum class PurchasesErrorCode(val description: String) {
    UnknownError("Unknown error."),
    ConfigurationError("There is an issue with your configuration."),
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase.")
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String = code.description

    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}
