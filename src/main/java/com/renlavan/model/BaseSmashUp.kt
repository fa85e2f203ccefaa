/*
 * Base for smash-ups that keeps a selection seeded from the customization keys and builds a pickup
 * address once that selection validates.
 */
package com.renlavan.model

abstract class BaseSmashUp(
    override val id: String,
    override val customizationKeys: List<String>,
    override val defaults: Selection,
    override val watermark: Boolean
) : SmashUp {
    // Every customization key starts out with no choice selected.
    override val selection: MutableSelection = MutableSelectionImpl().also {
        customizationKeys.forEach { key -> it[key] = null }
    }

    override val isCustomized: Boolean
        get() = selection.isValid(this)

    internal fun generatePickupUrl(versionIndicator: String): String? {
        if (!isCustomized) return null
        // Path segments are the version indicator, then the id, then each selected choice id in
        // customizationKeys order, all joined by slashes.
        return listOf("https://www.display-host.example/display", versionIndicator, id)
            .plus(customizationKeys.map { selection[it]!!.id })
            .joinToString("/")
    }
}
