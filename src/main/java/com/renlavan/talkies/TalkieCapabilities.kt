/*
 * A serializable record of a product's photo flag and its voice list.
 */
package com.renlavan.talkies

import kotlinx.serialization.Serializable

@Serializable
data class TalkieCapabilities(val photo: Boolean, val voices: List<TalkieVoice>) {

}
