package com.renlavan.widget.choicepicker

/**
 * One shared instance that carries no choice.
 */
object SeparatorItem : ChoicePickerItem()
