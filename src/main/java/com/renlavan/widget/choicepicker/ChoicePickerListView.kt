/*
 * A fast-scrolling list of choice rows that reports the selected choice and scrolls it into view.
 * Taps, setSelection(Int) and setSelection(Choice) all end in the private setSelection. That
 * method notifies choiceSelectedListener only when the choice changes, then scrolls, either
 * smoothly on the next animation frame or at once. The adapter extensions map positions to
 * choices, skipping non-choice rows.
 */
package com.renlavan.widget.choicepicker

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.ListAdapter
import android.widget.ListView
import com.renlavan.model.Choice

class ChoicePickerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): ListView(context, attrs, defStyleAttr, defStyleRes) {
    private var currentChoice: Choice? = null
    private var scrollListener = ChoicePickerScrollListener()

    var choiceSelectedListener: OnChoiceSelectedListener? = null

    var selectionBounds: Rect = Rect()
        set(value) {
            field = value
            // The padding limits where rows can stop to the bounds: with height 1000 and bounds
            // 400..500, the top padding is 400 and the bottom padding is 500. Height is read at
            // the moment of setting.
            setPadding(0, value.top, 0, height - value.bottom)
        }

    init {
        clipToPadding = false
        divider = null
        isFastScrollEnabled = true
        isFastScrollAlwaysVisible = true
        selector = ColorDrawable(Color.TRANSPARENT)
        onItemClickListener = OnItemClickListener { _, _, position, _ -> setSelection(position, true) }
        setOnScrollListener(scrollListener)
    }

    fun setSelection(choice: Choice?, animated: Boolean = true) {
        if (choice == null) {
            setSelection(0, animated)
            return
        }
        // Adapter rows are ChoiceItems, which are Choices by delegation, so matching is done by
        // id; any other row fails the cast.
        val position = adapter.find { (this as? Choice)?.id == choice.id }
        setSelection(choice, position, animated)
    }

    fun setSelection(position: Int, animated: Boolean = true) {
        val (choice, validPosition) = adapter.nextValidChoice(position)
        setSelection(choice, validPosition, animated)
    }

    private fun setSelection(choice: Choice, position: Int, animated: Boolean) {
        if (currentChoice != choice) {
            currentChoice = choice
            choiceSelectedListener?.onChoiceSelected(choice)
        }
        if (animated) {
            postOnAnimation { smoothScrollToPosition(position) }
        }
        else {
            // Resolves to ListView's own setSelection(int), since Kotlin prefers the candidate
            // that needs no default arguments.
            setSelection(position)
        }
    }

    interface OnChoiceSelectedListener {
        fun onChoiceSelected(choice: Choice)
    }
}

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
    while (validPosition < count) {
        val item = getItem(validPosition)

        if (item is ChoiceItem) {
            choice = item.choice
            break
        }

        validPosition += 1
    }

    // If there is no choice row at or after the position, this falls back to row 0, cast to
    // Choice.
    if (choice != null) {
        return Pair(choice, validPosition)
    } else {
        // fall back to the first item of the adapter
        val firstChoice = getItem(0) as Choice
        return Pair(firstChoice, 0)
    }
}
