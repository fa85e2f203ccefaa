/*
 * Mutable selection that writes into an insertion-ordered map and forwards reads and validity
 * checks to a SelectionImpl built over that map.
 */
package com.renlavan.model

class MutableSelectionImpl(private val choices: LinkedHashMap<String, Choice?> = linkedMapOf()) : Selection, MutableSelection {
    /**
     * Pairs keep argument order; a repeated key keeps its first position but takes the last value.
     */
    constructor(vararg pairs: Pair<String, Choice?>) : this(linkedMapOf(*pairs))

    override operator fun set(key: String, value: Choice?) {
        choices[key] = value
    }

    private val delegate = SelectionImpl(choices)

    override fun forEach(action: (Map.Entry<String, Choice?>) -> Unit) = delegate.forEach(action)

    override operator fun get(key: String): Choice? = delegate[key]

    override fun isEmpty(): Boolean = delegate.isEmpty()

    override fun isValid(smashUp: SmashUp): Boolean = delegate.isValid(smashUp)
}
