package com.renlavan.widget.choicepicker

import android.widget.ListAdapter

import com.renlavan.model.Choice

/**
 * Returns the index of the first item matching block, or -1 if none does; an item whose getItem
 * throws IllegalStateException is tested as null.
 */
fun ListAdapter.find(block: Any?.() -> Boolean): Int {
    for (i in 0..count - 1) {
        val item = try {
            getItem(i)
        } catch (e: IllegalStateException) {
            null
        }

        if (block(item)) {
            return i
        }
    }

    return -1
}

fun ListAdapter.nextValidChoice(position: Int): Pair<Choice, Int> {
    var choice: Choice? = null
    var validPosition = position
    // Scans forward from position, so position itself is returned when it already holds a
    // ChoiceItem.
    while (validPosition < count) {
        val item = getItem(validPosition)

        if (item is ChoiceItem) {
            choice = item.choice
            break
        }

        validPosition += 1
    }

    if (choice != null) {
        return Pair(choice, validPosition)
    } else {
        // fall back to the first item of the adapter
        val firstChoice = getItem(0) as Choice
        return Pair(firstChoice, 0)
    }
}
