/*
 * Wraps an Action so LiveData observers receive each dispatched step.
 */
package com.renlavan.card.selfies

data class SelfiesEvent(val action: Action)
