package com.renlavan.widget.choicepicker

/**
 * Sealed, so the adapter's when branches over ChoiceItem and SeparatorItem need no else branch.
 */
sealed class ChoicePickerItem
