/*
 * Immutable data-class choice, compared and hashed by id and value.
 */
package com.renlavan.model

data class ChoiceImpl(override val id: String, override val value: String) : Choice
