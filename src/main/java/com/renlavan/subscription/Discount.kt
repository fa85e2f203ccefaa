/*
 * Holds one SKU's prices and savings percent, filled in by DiscountCalculator.
 */
package com.renlavan.subscription

data class Discount(
    val sku: String
) {
    var pricePerDay: Double = 0.0
    var pricePerPeriod: Double = 0.0
    var totalDays: Long = 0
    var value: Int = 0
}
