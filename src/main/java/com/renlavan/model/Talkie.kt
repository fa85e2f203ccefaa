/*
 * Declares an identified item that carries a default text string.
 */
package com.renlavan.model

interface Talkie {
    val id: String
    val defaultText: String
}
