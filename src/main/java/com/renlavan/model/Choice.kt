/*
 * Contract for a selectable option: an id paired with a value string.
 */
package com.renlavan.model

interface Choice {
    val id: String
    val value: String
}
