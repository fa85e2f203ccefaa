@file:JvmName("BillingUtilsKt")

package com.renlavan.analytics

/**
 * Failure marker for price parsing; callers compare it as a Float, -1.0.
 */
const val INVALID_AMOUNT = -1
