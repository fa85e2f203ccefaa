/*
 * Contract for a keyed, named customization offering choices in groups.
 */
package com.renlavan.model

interface Customization {
    val key: String
    val name: String
    val label: String
    val choiceGroups: List<ChoiceGroup>
}
