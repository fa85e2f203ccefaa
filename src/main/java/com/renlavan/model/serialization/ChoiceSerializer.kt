package com.renlavan.model.serialization

import com.renlavan.model.Choice
import com.renlavan.model.ChoiceImpl
import kotlinx.serialization.CompositeDecoder
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.internal.SerialClassDescImpl

internal object ChoiceSerializer : KSerializer<Choice> {
    /**
     * The order of addElement calls sets the indices matched below: id is 0, value is 1.
     */
    override val descriptor: SerialDescriptor = object : SerialClassDescImpl("Choice") {
        init {
            addElement("id")
            addElement("value")
        }
    }

    override fun deserialize(decoder: Decoder): Choice {
        // An absent key leaves its empty string in place, so no element is required.
        var id = ""
        var value = ""

        val input = decoder.beginStructure(descriptor)
        // unknown indices are skipped
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> id = input.decodeStringElement(descriptor, index)
                1 -> value = input.decodeStringElement(descriptor, index)
                CompositeDecoder.READ_DONE -> break@loop
            }
        }
        // Reached only after READ_DONE, once every element has been read.
        input.endStructure(descriptor)

        return ChoiceImpl(id = id, value = value)
    }

    // writing is not supported; nothing is encoded
    override fun serialize(encoder: Encoder, obj: Choice) {}
}
