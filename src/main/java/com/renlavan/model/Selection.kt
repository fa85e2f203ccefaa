package com.renlavan.model

/**
 * A choice per customization key, in key order; a key may hold no choice yet.
 */
interface Selection {
    operator fun get(key: String): Choice?
    fun forEach(action: (Map.Entry<String, Choice?>) -> Unit)
    fun isEmpty(): Boolean
    fun isValid(smashUp: SmashUp): Boolean
}
