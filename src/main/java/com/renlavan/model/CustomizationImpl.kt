/*
 * Data-class customization that adds one flattened list of choices.
 */
package com.renlavan.model

data class CustomizationImpl(
    override val key: String,
    override val name: String,
    override val label: String,
    override val choiceGroups: List<ChoiceGroup> = emptyList()
) : Customization {
    /**
     * Merges every group's choices once, on first access, sorted by value; sortBy is stable, so
     * equal values keep their group order.
     */
    val choices: List<Choice> by lazy {
        val list = mutableListOf<Choice>()
        choiceGroups.forEach { list.addAll(it.choices) }
        list.sortBy { it.value }
        list
    }
}
