/*
 * Greenie built on SmashUpImpl, adding an insertion-ordered map of user customizations keyed by
 * string, empty by default.
 */
package com.renlavan.model

class GreenieImpl(
    id: String,
    customizationKeys: List<String>,
    defaults: Selection,
    watermark: Boolean,
    override val userCustomizations: LinkedHashMap<String, UserCustomization> = LinkedHashMap()
) : SmashUpImpl(id, customizationKeys, defaults, watermark), Greenie
