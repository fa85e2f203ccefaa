package com.renlavan.card

import com.renlavan.model.Customization
import com.renlavan.model.SmashUp

private const val SENDS_BEFORE_APP_RATER = 1
private const val PLAY_STORE_RESULT_CODE = 100

private const val PREFS_FILENAME = "com.renlavan.card.prefs"
private const val FREE_SEND_COUNT = "free_card_send_count"
private const val HAS_RATED = "app_has_rated"

private const val FREE_SEND_LIMIT_STANDARD = 1
private const val FREE_SEND_LIMIT = 10

/**
 * Joins selected values of customizations named ...occasion or ...event, e.g. "Birthday/Party";
 * throws if such a key has no selection.
 */
fun SmashUp.getAnalyticsOccasion(customizations: Map<String, Customization>) =
    customizations.filter { (_, customization) ->
        customization.name.toLowerCase().let { it.endsWith("occasion") || it.endsWith("event") }
    }.map { (key, _) ->
        selection[key]!!.value
    }.joinToString(separator = "/")
