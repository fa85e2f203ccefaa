/*
 * Reads a ChoiceGroup for kotlinx.serialization from three elements: a label, an alpha-selector
 * flag and a list of choices, with each choice decoded by ChoiceSerializer. The descriptor fixes
 * the element names and index order that deserialize matches on. Any element absent from the input
 * keeps its starting value. Encoding writes nothing.
 */
package com.renlavan.model.serialization

import com.renlavan.model.Choice
import com.renlavan.model.ChoiceGroup
import com.renlavan.model.ChoiceGroupImpl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.ListSerializer

internal object ChoiceGroupSerializer : KSerializer<ChoiceGroup> {
    /**
     * Element order sets the indices the when below matches: "label" is 0, "alpha-selector" is 1
     * and "choices" is 2, so reordering these breaks decoding.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ChoiceGroup") {
        element<String>("label")
        element<Boolean>("alpha-selector")
        element("choices", ListSerializer(ChoiceSerializer).descriptor)
    }

    override fun deserialize(decoder: Decoder): ChoiceGroup {
        // Starting values stand when a key is absent, e.g. input with only "label" gives a group
        // that is not an alpha selector and has no choices.
        var label = ""
        var isAlphaSelector = false
        var choices = emptyList<Choice>()

        // Must be paired with endStructure after the loop so the decoder can finish this object
        // before returning.
        val input = decoder.beginStructure(descriptor)
        // unknown indices are skipped
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> label = input.decodeStringElement(descriptor, index)
                1 -> isAlphaSelector = input.decodeBooleanElement(descriptor, index)
                // Uses the same list serializer as descriptor element 2, so each list entry is
                // decoded as a Choice.
                2 -> choices = input.decodeSerializableElement(descriptor, index, ListSerializer(ChoiceSerializer))
                CompositeDecoder.DECODE_DONE -> break@loop
            }
        }
        input.endStructure(descriptor)

        // toMutableList builds a new mutable list from the decoded choices for ChoiceGroupImpl.
        return ChoiceGroupImpl(
            label = label,
            displayAlphaSelector = isAlphaSelector,
            choices = choices.toMutableList()
        )
    }

    // writing is not supported; nothing is encoded
    override fun serialize(encoder: Encoder, value: ChoiceGroup) {}
}
