/*
 * Ranks subscription SKUs by savings. The constructor prices each SKU per day and scales that
 * price to the longest period. calculate then turns the result into a whole percent below the
 * costliest plan.
 */
package com.renlavan.subscription

import com.android.billingclient.api.SkuDetails
import java.time.LocalDate
import java.time.Period
import java.time.temporal.ChronoUnit

class DiscountCalculator(private val skus: List<SkuDetails>) {
  private val discounts: MutableMap<String, Discount> = LinkedHashMap()
  private val maxDays: Long
  private val maxCost: Double

  init {
    skus.forEach {
      discounts[it.sku] = Discount(it.sku)
    }

    // Order matters here: calculateMaxCost reads the maxDays field set on this line.
    maxDays = calculateMaxDays()
    maxCost = calculateMaxCost()
  }


  private fun calculateMaxDays(): Long {
    var maxDays: Long = 0
    skus.forEach {
      val p = Period.parse(it.subscriptionPeriod)
      val date = LocalDate.now()
      val dateFuture = date.plus(p)
      // The day count depends on today's date, so P1M gives anywhere from 28 to 31 days.
      val days = ChronoUnit.DAYS.between(date, dateFuture)

      if (days > maxDays) {
        maxDays = days
      }
      val pricePerDay = it.priceAmountMicros / 1000000.toDouble() / days
      discounts[it.sku]?.totalDays = days
      discounts[it.sku]?.pricePerDay = pricePerDay
    }
    return maxDays
  }

  private fun calculateMaxCost(): Double {
    var maxCost = 0.0
    discounts.forEach {
      val totalCost = maxDays.toDouble() * it.value.pricePerDay
      if (totalCost > maxCost) {
        maxCost = totalCost
      }

      it.value.pricePerPeriod = totalCost
    }

    return maxCost
  }

  fun calculate(sku: String): Discount {
    return (discounts[sku] ?: Discount(sku = sku)).apply {
      // For example, 10.00 per 30 days and 60.00 per 365 days: the monthly plan scales to 121.67,
      // so the yearly plan gets 50 and the monthly plan gets 0.
      value = ((maxCost - pricePerPeriod) / maxCost * 100).toInt()
    }
  }

}
