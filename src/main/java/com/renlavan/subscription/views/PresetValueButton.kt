/*
 * A radio-style option button that shows a preset value, unit, price and discount, and swaps its
 * styling between checked and normal states. The two- and three-argument constructors read these
 * four strings from XML attributes; every constructor then inflates the layout, copies the strings
 * into its text views and installs an internal touch handler. Pressing down checks the button and
 * lifting up fires the stored click listener. Each change in checked state notifies the registered
 * listeners and restyles the discount badge and the outer container.
 */
package com.renlavan.subscription.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renlavan.R

class PresetValueButton : ConstraintLayout, RadioCheckable {

	/**
	 * Starts false, but no state styling is applied until setChecked first changes it, so the
	 * layout's own defaults show at first.
	 */
	private var checked = false
	private var initialBackgroundDrawable: Drawable? = null
	private var onClickListener: OnClickListener? = null
	private var onTouchListener: OnTouchListener? = null

	// View variables
	var unit: String? = null
	var price: String? = null
	var value: String? = null
	var discount: String? = null

	/**
	 * The listener is kept here instead of being passed to super, so clicks fire only from the
	 * ACTION_UP branch of TouchListener.
	 */
	override fun setOnClickListener(l: OnClickListener?) {
		onClickListener = l
	}
	private val onCheckedChangeListeners = ArrayList<RadioCheckable.OnCheckedChangeListener>()

	private inner class TouchListener : OnTouchListener {
		override fun onTouch(v: View, event: MotionEvent): Boolean {
			when (event.action) {
				MotionEvent.ACTION_DOWN -> onTouchDown(event)
				MotionEvent.ACTION_UP -> onTouchUp(event)
			}

			// The caller's listener runs after the internal handling and its result is ignored;
			// always returning true consumes ACTION_DOWN, so the matching ACTION_UP is still
			// delivered here.
			if (onTouchListener != null) onTouchListener!!.onTouch(v, event)
			return true
		}
	}


	constructor(context: Context) : super(context) {
		setupView()
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		// Attributes must be read before setupView, because bindView copies them into the text
		// views.
		parseAttributes(attrs)
		setupView()
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		parseAttributes(attrs)
		setupView()
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		setupView()
	}

	private fun parseAttributes(attrs: AttributeSet) {
		val attributedArray = context.obtainStyledAttributes(attrs, R.styleable.PresetValueButton, 0, 0)
		try {
			value = attributedArray.getString(R.styleable.PresetValueButton_presetValue)
			unit = attributedArray.getString(R.styleable.PresetValueButton_presetUnit)
			price = attributedArray.getString(R.styleable.PresetValueButton_presetPrice)
			discount = attributedArray.getString(R.styleable.PresetValueButton_presetDiscount)
		} finally {
			attributedArray.recycle()
		}
	}

	private fun setupView() {
		inflateView()
		bindView()
		setCustomTouchListener()
	}


	protected fun inflateView() {
		val layoutInflater = LayoutInflater.from(context)
		layoutInflater.inflate(R.layout.view_preset_button, this, true)

		initialBackgroundDrawable = background
	}

	fun bindView() {
		// Values assigned to these properties after construction show only when bindView is called
		// again.
		findViewById<TextView>(R.id.textViewUnit)?.setText(unit)
		findViewById<TextView>(R.id.textViewPrice)?.setText(price)
		findViewById<TextView>(R.id.textViewValue)?.setText(value)
		findViewById<TextView>(R.id.textViewDiscount)?.setText(discount)
	}

	protected fun setCustomTouchListener() {
		// This calls super directly because the override below only stores the caller's listener.
		super.setOnTouchListener(TouchListener())
	}

	override fun setOnTouchListener(onTouchListener: OnTouchListener) {
		this.onTouchListener = onTouchListener
	}

	fun getOnTouchListener(): OnTouchListener? {
		return onTouchListener
	}

	private fun onTouchDown(motionEvent: MotionEvent) {
		// This only checks the button: touching one that is already checked leaves it checked,
		// unlike toggle.
		setChecked(true)
	}

	private fun onTouchUp(motionEvent: MotionEvent) {
		onClickListener?.onClick(this)
	}

	fun setCheckedState() {
		// The inflated layout must contain these ids, or findViewById returns null and these
		// non-null calls throw.
		val discountTextView = findViewById<TextView>(R.id.textViewDiscount)
		discountTextView.visibility = View.VISIBLE

		val discountContainer = findViewById<FrameLayout>(R.id.textViewDiscountContainer)

		discountContainer.setBackgroundResource(R.color.colorThemeOrange)

		val containerFrameLayout = findViewById<FrameLayout>(R.id.container)
		containerFrameLayout.setBackgroundResource(R.drawable.outline)
	}

	fun setNormalState() {
		val discountTextView = findViewById<TextView>(R.id.textViewDiscount)
		discountTextView.visibility = View.INVISIBLE

		val discountContainer = findViewById<FrameLayout>(R.id.textViewDiscountContainer)

		discountContainer.setBackgroundResource(R.color.colorThemeGray)

		val containerFrameLayout = findViewById<FrameLayout>(R.id.container)
		containerFrameLayout.setBackgroundResource(R.drawable.sub_outline_default)
	}

	override fun setChecked(checked: Boolean) {
		// With this guard, a call with the current value is a no-op, with no notification and no
		// restyling.
		if (this.checked != checked) {
			this.checked = checked

			// Listeners are told before the styling changes, so they see the new isChecked value
			// while the old look is still shown.
			if (onCheckedChangeListeners.isNotEmpty()) {
				for (i in 0 until onCheckedChangeListeners.size) {
					onCheckedChangeListeners[i].onCheckedChanged(this, this.checked)
				}
			}

			if (!this.checked) {
				setNormalState()
			} else {
				setCheckedState()
			}
		}
	}

	override fun isChecked(): Boolean {
		return checked
	}

	override fun toggle() {
		setChecked(!checked)
	}

	override fun addOnCheckChangeListener(onCheckedChangeListener: RadioCheckable.OnCheckedChangeListener) {
		onCheckedChangeListeners.add(onCheckedChangeListener)
	}

	override fun removeOnCheckChangeListener(onCheckedChangeListener: RadioCheckable.OnCheckedChangeListener) {
		onCheckedChangeListeners.remove(onCheckedChangeListener)
	}
}
