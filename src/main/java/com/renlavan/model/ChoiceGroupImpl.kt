/*
 * Data-class choice group whose size and indexed access delegate to the choices list, so that
 * list's bounds checks apply.
 */
package com.renlavan.model

data class ChoiceGroupImpl(
    override val label: String = "",
    override var displayAlphaSelector: Boolean = false,
    override val choices: List<Choice> = emptyList()
) : ChoiceGroup {
    override val size: Int
        get() = choices.size

    override fun get(index: Int): Choice = choices[index]
}
