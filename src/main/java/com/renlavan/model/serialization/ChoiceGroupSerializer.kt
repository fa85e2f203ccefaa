package com.renlavan.model.serialization

import com.renlavan.model.Choice
import com.renlavan.model.ChoiceGroup
import com.renlavan.model.ChoiceGroupImpl
import kotlinx.serialization.CompositeDecoder
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.internal.SerialClassDescImpl
import kotlinx.serialization.list

internal object ChoiceGroupSerializer : KSerializer<ChoiceGroup> {
    /**
     * Element order fixes the indices matched in deserialize: label 0, alpha-selector 1, choices
     * 2. Reordering these calls would mismatch fields.
     */
    override val descriptor: SerialDescriptor = object : SerialClassDescImpl("ChoiceGroup") {
        init {
            addElement("label")
            addElement("alpha-selector")
            addElement("choices")
        }
    }

    override fun deserialize(decoder: Decoder): ChoiceGroup {
        // These defaults remain when a key is absent, so an empty object decodes to an empty
        // label, false and no choices.
        var label = ""
        var isAlphaSelector = false
        var choices = emptyList<Choice>()

        val input = decoder.beginStructure(descriptor)
        // unknown indices are skipped
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> label = input.decodeStringElement(descriptor, index)
                1 -> isAlphaSelector = input.decodeBooleanElement(descriptor, index)
                2 -> choices = input.decodeSerializableElement(descriptor, index, ChoiceSerializer.list)
                CompositeDecoder.READ_DONE -> break@loop
            }
        }
        input.endStructure(descriptor)

        // toMutableList gives the group its own mutable copy of the decoded list.
        return ChoiceGroupImpl(
            label = label,
            isAlphaSelector = isAlphaSelector,
            choices = choices.toMutableList()
        )
    }

    // writing is not supported; nothing is encoded
    override fun serialize(encoder: Encoder, obj: ChoiceGroup) {}
}
