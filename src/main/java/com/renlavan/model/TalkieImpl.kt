/*
 * Holds an id and default text as plain constructor properties.
 */
package com.renlavan.model

class TalkieImpl(
    override val id: String,
    override val defaultText: String
): Talkie
