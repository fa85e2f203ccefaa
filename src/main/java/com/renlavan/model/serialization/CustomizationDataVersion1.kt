package com.renlavan.model.serialization

import com.renlavan.model.ChoiceGroup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "Version 1" schema for the customization data: a set of key-value maps describing the available choices.
 */
@Serializable
internal class CustomizationDataVersion1(
    // mandatory
    val keys: List<String>,

    val names: Map<String, String> = emptyMap(),

    // mandatory
    val labels: Map<String, String>,

    // mandatory
    val defaults: Map<String, String>,

    @SerialName("user-customizations")
    val userCustomizations: Map<String, String> = emptyMap(),

    @SerialName("choice-groups")
    val choiceGroups: Map<String, List<@Serializable(with = ChoiceGroupSerializer::class) ChoiceGroup>>
)
