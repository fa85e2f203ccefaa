/*
 * A NumberPicker that gives every EditText child a text size of 16 as the child is added, keeping
 * that child's paint in a public field.
 */
package com.renlavan.card.selfies

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker

class OptionPicker(context: Context?, attrs: AttributeSet?) : NumberPicker(context, attrs) {
    var paint: TextPaint? = null

    /**
     * Each overload styles the child after super attaches it, so children added through any
     * overload get the same size.
     */
    override fun addView(child: View) {
        super.addView(child)
        updateView(child)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        updateView(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        updateView(child)
    }

    private fun updateView(view: View?) {
        if (view is EditText) {
            paint = view.getPaint()
            // A plain float here is read as scaled sp units.
            view.setTextSize(16F)
            view.invalidate()
        }
    }

}
