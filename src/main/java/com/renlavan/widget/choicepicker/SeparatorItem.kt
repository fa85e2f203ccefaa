package com.renlavan.widget.choicepicker

/**
 * One shared instance that carries no choice, so it passes null.
 */
object SeparatorItem : ChoicePickerItem(null)
