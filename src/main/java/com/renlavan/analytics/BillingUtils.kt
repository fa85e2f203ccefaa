/*
 * Turns a SkuDetails price into a plain Float by trying four sources in order. First the micros
 * amount, then the display string without the symbol of its own currency code, then without the
 * default locale's currency symbol, and last with every character but digits and dots removed.
 * Each string step reports failure as INVALID_AMOUNT (-1), which sends control to the next step.
 */
package com.renlavan.analytics

import com.android.billingclient.api.SkuDetails

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

const val INVALID_AMOUNT = -1

class BillingUtils(private val skuDetails: SkuDetails) {
    fun getPriceWithoutCurrency(): Float {
        // Only amounts of at least one unit use micros: 4,990,000 becomes 4.99, while 990,000
        // falls through to the string parsing below.
        return if(skuDetails.priceAmountMicros > 999999) {
            //price is in micros, so move the decimal point six places to get the unit price
            val price = BigDecimal(skuDetails.priceAmountMicros)
            price.movePointLeft(6).toFloat()
        } else {
            val priceWithCurrencySymbol = skuDetails.price
            val currencyCode = skuDetails.priceCurrencyCode
            removeCurrencyCodeFromPrice(
                currencyCode,
                priceWithCurrencySymbol
            )
        }
    }

    fun removeCurrencyCodeFromPrice(
        currencyCode: String,
        priceWithCurrencySymbol: String
    ): Float {
        var price: Float = INVALID_AMOUNT.toFloat()
        try {
            // An unknown code makes getInstance throw IllegalArgumentException, which is caught
            // below and leaves price at -1 so the next fallback runs.
            val symbol = Currency.getInstance(currencyCode).symbol
            price = priceFromString(priceWithCurrencySymbol.replace(symbol, ""))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return if (price == INVALID_AMOUNT.toFloat()) {
            removeCurrencyCodeFromPrice(priceWithCurrencySymbol)
        } else {
            price
        }
    }

    fun removeCurrencyCodeFromPrice(priceWithCurrencySymbol: String): Float {
        // Uses the symbol for the device's default locale, not the product's currency code.
        val symbol = NumberFormat.getCurrencyInstance().currency.symbol
        val price = priceFromString(priceWithCurrencySymbol.replace(symbol, ""))
        return if (price == INVALID_AMOUNT.toFloat()) {
            removeNonNumericFromPrice(priceWithCurrencySymbol)
        } else {
            price
        }
    }

    fun removeNonNumericFromPrice(priceWithCurrencySymbol: String): Float {
        var price: Float = INVALID_AMOUNT.toFloat()
        try {
            // For example, "$0.99" becomes "0.99". A string with no digits becomes empty, fails to
            // parse and returns -1.
            price = priceWithCurrencySymbol.replace("[^\\d.]".toRegex(), "").toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return price
    }

    fun priceFromString(stringPrice: String): Float {
        var price: Float = INVALID_AMOUNT.toFloat()
        try {
            price = stringPrice.toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return price
    }
}
