package com.renlavan.model.serialization

import com.renlavan.model.Customization
import com.renlavan.model.SmashUp

import kotlinx.serialization.json.Json

/**
 * Nonstrict parsing ignores unknown fields; unsupported versions still throw.
 */
fun parseSelectionData(json: String): Pair<SmashUp, LinkedHashMap<String, Customization>> =
    Json.nonstrict.parse(SelectionData.serializer(), json).parse()
