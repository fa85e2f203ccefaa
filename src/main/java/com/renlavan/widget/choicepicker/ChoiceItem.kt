/*
 * Wraps a Choice as a picker row, delegating every Choice member to it.
 */
package com.renlavan.widget.choicepicker

import com.renlavan.model.Choice

data class ChoiceItem(val choice: Choice): ChoicePickerItem(), Choice by choice
