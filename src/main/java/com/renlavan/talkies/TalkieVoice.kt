/*
 * Holds a voice's id and label as a kotlinx-serializable value.
 */
package com.renlavan.talkies

import kotlinx.serialization.Serializable

@Serializable
data class TalkieVoice(
    val id: String,
    val label: String,
)
