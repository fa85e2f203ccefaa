/*
 * Models an item with keyed customizations, defaults and a mutable selection, returning playlist
 * and pickup URLs through nullable callbacks.
 */
package com.renlavan.model

interface SmashUp {
    val id: String
    val selection : MutableSelection
    val customizationKeys: List<String>
    val watermark: Boolean
    val defaults: Selection

    val isCustomized: Boolean

    fun generatePlaylistUrl(callback: (String?) -> Unit)
    fun generatePickupUrl( callback: (String?) -> Unit )
}
