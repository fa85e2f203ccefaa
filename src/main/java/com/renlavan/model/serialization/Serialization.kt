/*
 * Parses a JSON string straight into the SmashUp and customization pair.
 */
package com.renlavan.model.serialization

import com.renlavan.model.Customization
import com.renlavan.model.SmashUp

import kotlinx.serialization.json.Json

/**
 * Tolerates unknown keys and loosely formatted input.
 */
internal val json = Json { ignoreUnknownKeys = true; isLenient = true }

fun String.parseSelectionData(): Pair<SmashUp, LinkedHashMap<String, Customization>> =
    json.decodeFromString(SelectionData.serializer(), this).parse()
