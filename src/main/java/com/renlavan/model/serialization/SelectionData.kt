/*
 * Decodes a versioned selection payload into a SmashUp and the customizations it uses. parse
 * dispatches on version. Version 1 does three things: it decodes the customizations JSON into
 * per-key tables, builds one CustomizationImpl per key, and picks each key's selected choice while
 * collecting user customizations. The SmashUp kind depends first on whether any user customization
 * matched, then on the legacy flag.
 */
package com.renlavan.model.serialization

import com.renlavan.model.Choice
import com.renlavan.model.Customization
import com.renlavan.model.CustomizationImpl
import com.renlavan.model.GreenieImpl
import com.renlavan.model.LegacySmashUpImpl
import com.renlavan.model.SelectionImpl
import com.renlavan.model.SmashUp
import com.renlavan.model.SmashUpImpl
import com.renlavan.model.UserCustomization
import com.renlavan.model.UserCustomizationImpl

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class SelectionData(
  val id: String,
  val version: Int,
  val customizations: JsonObject,
  val watermark: Boolean = false,
  val legacy: Boolean = false
) {
  /**
   * Only version 1 is understood; any other value throws UnknownSelectionDataVersionException.
   */
  fun parse(): Pair<SmashUp, LinkedHashMap<String, Customization>> {
    return when(version) {
      1 -> handleVersion1()
      else -> throw UnknownSelectionDataVersionException(version)
    }
  }

  /**
   * Handler for Version 1 of SelectionData.
   */
  fun handleVersion1(): Pair<SmashUp, LinkedHashMap<String, Customization>> {
    // LinkedHashMaps keep the order of customizationData.keys, so the output follows key order.
    val customizationsMap = LinkedHashMap<String, Customization>()
    val userCustomizationsMap = LinkedHashMap<String, UserCustomization>()
    val selectionsMap = LinkedHashMap<String, Choice?>()
    // Uses the shared json instance, which is lenient and ignores unknown keys.
    val customizationData = json.decodeFromJsonElement(CustomizationDataVersion1.serializer(), customizations)
    customizationData.keys.forEach { key ->
      val name = customizationData.names[key] ?: ""
      val label = customizationData.labels[key] ?: ""
      val choiceGroups = customizationData.choiceGroups[key]?.toMutableList() ?: mutableListOf()
      customizationsMap[key] = CustomizationImpl(
          key = key, name = name, label = label, choiceGroups = choiceGroups)
      val defaultId = customizationData.defaults[key] ?: ""
      choiceGroups.forEach { choiceGroup ->
        if (selectionsMap[key] == null) {
          val defaultChoiceIndex = choiceGroup.choices.indexOfFirst { it.id == defaultId }
          if (defaultChoiceIndex != -1) selectionsMap[key] = choiceGroup.choices[defaultChoiceIndex]
        }
        // A later matching group overwrites an earlier user customization for the same key.
        if (customizationData.userCustomizations[key] != null) {
          val userCustomizationIndex = choiceGroup.choices.indexOfFirst { it.id == customizationData.userCustomizations[key] }
          if (userCustomizationIndex != -1) {
            val choice = choiceGroup.choices[userCustomizationIndex]
            userCustomizationsMap[key] = UserCustomizationImpl(choice)
          }
        }
      }
      // Without a matching default, the first choice of the first group is selected.
      if (selectionsMap[key] == null) {
        selectionsMap[key] = choiceGroups[0][0]
      }
    }
    // Any user customization yields a GreenieImpl, even when legacy is set.
    val smashUp = when {
      userCustomizationsMap.size > 0 ->
        GreenieImpl(id, customizationData.keys, SelectionImpl(selectionsMap), watermark, userCustomizationsMap)
      legacy -> LegacySmashUpImpl(id, customizationData.keys, SelectionImpl(selectionsMap), watermark)
      else -> SmashUpImpl(id, customizationData.keys, SelectionImpl(selectionsMap), watermark)
    }
    return Pair(smashUp, customizationsMap)
  }
}
