package com.renlavan.subscription

import android.content.Context
import com.renlavan.R
import java.time.Period

/**
 * The texts of a plan button: its discount, its period's unit and how many units it lasts.
 */
class Formatter(ctx: Context?) {

    private val resources = requireNotNull(ctx).resources

    /**
     * "Save N%" against the costliest plan; empty for the costliest plan itself.
     */
    fun getDiscount(offer: Offer): String {
        val value = offer.discount.value
        return if (value > 0) resources.getString(R.string.subscription_discount, value) else ""
    }

    /**
     * The unit of the plan's period, with the number of those units: P1Y gives ("Year", 1), P3M
     * ("Months", 3), P1W ("Week", 1).
     */
    fun getPeriod(offer: Offer): Pair<String, Int> {
        val period = Period.parse(offer.sku.subscriptionPeriod)
        val (unit, count) = when {
            period.years > 0 && period.months == 0 -> R.plurals.subscription_unit_year to period.years
            period.years > 0 || period.months > 0 -> R.plurals.subscription_unit_month to period.toTotalMonths().toInt()
            period.days % 7 == 0 -> R.plurals.subscription_unit_week to period.days / 7
            else -> R.plurals.subscription_unit_day to period.days
        }
        return resources.getQuantityString(unit, count) to count
    }

    /**
     * The number of units, as the button shows it.
     */
    fun getValue(offer: Offer, count: Int): String = count.toString()
}
