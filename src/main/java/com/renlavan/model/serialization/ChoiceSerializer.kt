/*
 * Reads a Choice as a structure with two string elements, "id" and "value". It decodes one element
 * at a time until the decoder reports the end, then builds a ChoiceImpl. ChoiceGroupSerializer
 * uses it for each entry of a group's choices list.
 */
package com.renlavan.model.serialization

import com.renlavan.model.Choice
import com.renlavan.model.ChoiceImpl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ChoiceSerializer : KSerializer<Choice> {
    /**
     * Element order sets the indices: "id" is 0 and "value" is 1, matching the when branches
     * below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Choice") {
        element<String>("id")
        element<String>("value")
    }

    override fun deserialize(decoder: Decoder): Choice {
        // A key absent from the input leaves its field at this starting value.
        var id = ""
        var value = ""

        val input = decoder.beginStructure(descriptor)
        // unknown indices are skipped
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> id = input.decodeStringElement(descriptor, index)
                1 -> value = input.decodeStringElement(descriptor, index)
                CompositeDecoder.DECODE_DONE -> break@loop
            }
        }
        // Reached only after DECODE_DONE, once every element has been read.
        input.endStructure(descriptor)

        return ChoiceImpl(id = id, value = value)
    }

    // writing is not supported; nothing is encoded
    override fun serialize(encoder: Encoder, value: Choice) {}
}
