/*
 * A Selection whose choice for a key can be assigned, null included.
 */
package com.renlavan.model

interface MutableSelection : Selection {
    operator fun set(key: String, value: Choice?)
}
