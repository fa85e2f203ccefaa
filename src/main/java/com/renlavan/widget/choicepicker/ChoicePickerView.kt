/*
 * A layout that holds one ChoicePickerListView and draws two black lines framing a one-row-tall
 * selection band across its middle. The row height is measured once from the inflated item layout.
 * Each layout change recomputes the band and hands it to the list as selectionBounds.
 * configureForCustomization installs an adapter, stores each chosen Choice in smashUp.selection
 * under the customization key, and later scrolls to the stored choice. Both of those read smashUp,
 * so initialize must run first.
 */
package com.renlavan.widget.choicepicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.renlavan.R
import com.renlavan.model.Choice
import com.renlavan.model.Customization
import com.renlavan.model.SmashUp

class ChoicePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * lateinit: reading it before initialize throws UninitializedPropertyAccessException.
     */
    internal lateinit var smashUp: SmashUp

    private var listView: ChoicePickerListView

    private val selectionDivider: Drawable
    private val selectionDividerHeight: Int
    private var selectionDividerTop: Int = 0
    private var selectionDividerBottom: Int = 0

    init {
        val selectionDivider = ShapeDrawable(RectShape())
        val paint = selectionDivider.paint
        paint.color = Color.BLACK
        this.selectionDivider = selectionDivider

        val layoutInflater = LayoutInflater.from(context)
        val item = layoutInflater.inflate(R.layout.choice_picker_item, null, false)
        // With no parent yet, the item is measured with unspecified width and height capped at
        // 1000 px to get its natural row height.
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        selectionDividerHeight = item.measuredHeight

        val listView = ChoicePickerListView(context)

        listView.clipToPadding = false
        listView.divider = null
        listView.selector = ColorDrawable(Color.TRANSPARENT)
        this.listView = listView

        addView(listView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // A layout draws nothing of its own by default, so onDraw would run only with a background.
        setWillNotDraw(false)
    }

    fun initialize(smashUp: SmashUp) {
        this.smashUp = smashUp
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            val dividerHeight = selectionDividerHeight
            // A height of 300 and a row of 60 give top (300−60)/2−1 = 119 and bottom 179.
            selectionDividerTop = (height - dividerHeight) / 2 - 1
            selectionDividerBottom = selectionDividerTop + dividerHeight

            listView.selectionBounds = Rect(0, selectionDividerTop, right, selectionDividerBottom)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Each line is 2 px tall and stops twice the scrollbar size short of the right edge.
        selectionDivider.setBounds(0, selectionDividerTop, right - listView.scrollBarSize * 2, selectionDividerTop + 2)
        selectionDivider.draw(canvas)

        selectionDivider.setBounds(0, selectionDividerBottom, right - listView.scrollBarSize * 2, selectionDividerBottom + 2)
        selectionDivider.draw(canvas)
    }

    fun configureForCustomization(customization: Customization) {
        val key = customization.key
        // Fast scroll with an always-visible index turns on if any choice group requests the alpha
        // selector.
        val displayAlphaSelector = customization.choiceGroups.any { it.displayAlphaSelector }

        listView.isFastScrollEnabled = displayAlphaSelector
        listView.isFastScrollAlwaysVisible = displayAlphaSelector

        val context = listView.context
        listView.adapter = ChoicePickerAdapter(context, customization)
        listView.choiceSelectedListener = object : ChoicePickerListView.OnChoiceSelectedListener {
            override fun onChoiceSelected(choice: Choice) {
                // The key is captured now, so configuring for another customization replaces this
                // listener.
                smashUp.selection[key] = choice
            }
        }

        // position the listview on the currently selected object
        listView.postOnAnimationDelayed({ listView.setSelection(smashUp.selection[key], false) }, 50)
    }
}
