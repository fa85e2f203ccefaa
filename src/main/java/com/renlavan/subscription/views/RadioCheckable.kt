package com.renlavan.subscription.views

import android.view.View
import android.widget.Checkable

/**
 * A checkable view that a PresetRadioGroup keeps to one checked at a time. Listeners hear each
 * change of its checked state.
 */
interface RadioCheckable : Checkable {
    fun addOnCheckChangeListener(onCheckedChangeListener: OnCheckedChangeListener)
    fun removeOnCheckChangeListener(onCheckedChangeListener: OnCheckedChangeListener)

    interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: View, isChecked: Boolean)
    }
}
