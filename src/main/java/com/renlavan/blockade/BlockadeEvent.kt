/*
 * Carries a single State value that the model posts to its observers.
 */
package com.renlavan.blockade

data class BlockadeEvent(val state: State)
