/*
 * Contract for a labeled, indexable list of choices with an alpha-selector display flag.
 */
package com.renlavan.model

interface ChoiceGroup {
    val label: String
    val displayAlphaSelector: Boolean
    val choices: List<Choice>
    val size: Int

    operator fun get(index: Int): Choice
}
