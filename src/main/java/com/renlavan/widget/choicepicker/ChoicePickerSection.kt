/*
 * Bundles a letter string with an integer range as one value-compared record.
 */
package com.renlavan.widget.choicepicker

import kotlin.ranges.IntRange

data class ChoicePickerSection(val letter: String, val range: IntRange)
