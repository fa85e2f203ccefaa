/*
 * Declares one top-level constant, MAX_CHARACTERS, fixed at 300.
 */
package com.renlavan.card

const val MAX_CHARACTERS = 300
