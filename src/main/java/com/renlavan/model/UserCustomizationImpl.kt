/*
 * Data class wrapping one playlist choice, giving value-based equality and copies.
 */
package com.renlavan.model

data class UserCustomizationImpl(
    override val playlistChoice: Choice
): UserCustomization
