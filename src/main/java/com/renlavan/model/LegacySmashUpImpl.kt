/*
 * Smash-up that hands its addresses back synchronously through the callback, using the v1 pickup
 * format.
 */
package com.renlavan.model

class LegacySmashUpImpl(
    id: String,
    customizationKeys: List<String>,
    defaults: Selection,
    watermark: Boolean
) : BaseSmashUp(id, customizationKeys, defaults, watermark) {
    override fun generatePlaylistUrl(callback: (String?) -> Unit) {
        val keys = mutableListOf<String>()
        // Walks the selection in its map order, taking the default choice's id wherever no choice
        // is set.
        selection.forEach { (k, v) -> keys.add(v?.id ?: defaults[k]!!.id) }
        callback("https://stream-cdn.example/$id/${keys.joinToString("/")}/playlist.m3u8")
    }

    override fun generatePickupUrl(callback: (String?) -> Unit) {
        callback(generatePickupUrl("v1"))
    }
}
