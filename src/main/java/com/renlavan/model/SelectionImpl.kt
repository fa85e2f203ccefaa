package com.renlavan.model

data class SelectionImpl(private val choices: LinkedHashMap<String, Choice?> = LinkedHashMap()): Selection {
    constructor(vararg pairs: Pair<String, Choice?>): this(linkedMapOf(*pairs))

    override fun get(key: String) = choices[key]

    override fun forEach(action: (Map.Entry<String, Choice?>) -> Unit) {
        choices.forEach {
            action(it)
        }
    }

    // Empty when nothing was chosen yet or some category still has no choice
    override fun isEmpty() = choices.isEmpty() || choices.values.any { it == null }

    /**
     * Order matters: keys must match customizationKeys in the same sequence, which LinkedHashMap
     * keeps, and no category may be left null.
     */
    override fun isValid(smashUp: SmashUp) = choices.keys.toList() == smashUp.customizationKeys && !isEmpty()
}
