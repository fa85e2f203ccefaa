package com.renlavan.subscription.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A LinearLayout of RadioCheckable children of which at most one is checked: checking one, by
 * check(id) or by a tap, unchecks the one checked before.
 */
class PresetRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var checkedId = View.NO_ID
    // Set while the group itself changes children, so their callbacks don't re-enter it.
    private var protectFromCheckedChange = false
    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    private val childOnCheckedChangeListener = object : RadioCheckable.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: View, isChecked: Boolean) {
            if (protectFromCheckedChange) return
            if (isChecked) {
                protectFromCheckedChange = true
                if (checkedId != View.NO_ID && checkedId != buttonView.id) {
                    setCheckedStateForView(checkedId, false)
                }
                protectFromCheckedChange = false
                setCheckedId(buttonView.id, true)
            } else if (buttonView.id == checkedId) {
                setCheckedId(View.NO_ID, false)
            }
        }
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(radioGroup: View, radioButton: View?, isChecked: Boolean, checkedId: Int)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    fun getCheckedId(): Int = checkedId

    /**
     * Checks the child with this id and unchecks the one checked before. View.NO_ID clears the
     * group.
     */
    fun check(id: Int) {
        if (id != View.NO_ID && id == checkedId) return
        protectFromCheckedChange = true
        if (checkedId != View.NO_ID) setCheckedStateForView(checkedId, false)
        if (id != View.NO_ID) setCheckedStateForView(id, true)
        protectFromCheckedChange = false
        setCheckedId(id, id != View.NO_ID)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is RadioCheckable) {
            // Children are told apart by id, so each gets one of its own.
            if (child.id == View.NO_ID) child.id = View.generateViewId()
            child.addOnCheckChangeListener(childOnCheckedChangeListener)
            if (child.isChecked) {
                protectFromCheckedChange = true
                if (checkedId != View.NO_ID) setCheckedStateForView(checkedId, false)
                protectFromCheckedChange = false
                setCheckedId(child.id, true)
            }
        }
        super.addView(child, index, params)
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        if (child is RadioCheckable) {
            child.removeOnCheckChangeListener(childOnCheckedChangeListener)
            if (child.id == checkedId) checkedId = View.NO_ID
        }
    }

    private fun setCheckedId(id: Int, isChecked: Boolean) {
        checkedId = id
        onCheckedChangeListener?.onCheckedChanged(this, if (id == View.NO_ID) null else findViewById<View>(id), isChecked, id)
    }

    private fun setCheckedStateForView(viewId: Int, checked: Boolean) {
        (findViewById<View>(viewId) as? RadioCheckable)?.setChecked(checked)
    }
}
