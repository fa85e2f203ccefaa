/*
 * Runs a message-editing step of a customization flow: the user types or picks a message, may pick
 * a voice, then previews. The fragment shares a CustomizationModel with its activity, writes the
 * message and voice into it, and reports each screen state through model.setAction. It also drives
 * views owned by the activity: one option picker that shows either messages or voices, the control
 * bar, the nav arrows, the preview button and the container whose constraints place the
 * customizations panel. A global layout listener works out whether the soft keyboard is open,
 * which switches the expanded editing layout on or off. The listener is added in setupViews and
 * removed in onDestroyView.
 */
package com.renlavan.card.selfies

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.renlavan.Content
import com.renlavan.R
import com.renlavan.databinding.FragmentSelfiesEditMessageBinding

class EditMessageFragment : Fragment(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Guards showKeyboardView and hideKeyboardView so each runs once per open or close;
     * closeKeyboard clears it.
     */
    private var isExpanded = false
    /**
     * Keyboard height in pixels, recorded when onGlobalLayout first sees the keyboard open.
     */
    private var keyboardHeight = 0
    private var screenHeight = 0
    /**
     * Last keyboard state seen by onGlobalLayout, so it reacts only when the state changes and not
     * on every layout pass.
     */
    private var keyboardIsShowing = false
    private lateinit var model: CustomizationModel
    /**
     * Picker owned by the activity and reused for both messages and voices; if the activity has
     * none, every picker?. call does nothing.
     */
    private var picker: OptionPicker? = null
    /**
     * Comes from the "voices" argument, or an empty array when it is missing; picker positions
     * index straight into it.
     */
    private lateinit var voiceOptions: Array<String>

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    private fun getImm(): InputMethodManager? {
        return activity?.let {
            it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set; the "content" parcelable seeds the
        // model factory.
        val content = requireArguments().getParcelable<Content>("content") as Content
        val factory = ModelFactory(content)
        // The activity is the ViewModel owner, so fragments in the same activity share this model
        // instance.
        model = ViewModelProvider(activity as FragmentActivity, factory)
            .get(CustomizationModel::class.java)
        voiceOptions = arguments?.getStringArray("voices") ?: arrayOf()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val  binding = FragmentSelfiesEditMessageBinding.inflate(inflater, container, false)
        // Gives the layout's data bindings the shared model before the root view is returned.
        binding.setModel(model)
        return binding.personalizeMessageRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.setAction(Action.SHOW_PERSONALIZE_MESSAGE)

        // Resize mode makes the window shrink when the keyboard opens, so layout passes reach
        // onGlobalLayout.
        @Suppress("DEPRECATION") activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        picker = activity?.findViewById(R.id.optionPicker)
        setupViews()
    }

    private fun setupViews() {
        setupPlayButton()
        setupMessageView()

        // Whether voices exist comes from model.capabilities, not from voiceOptions.
        if (hasVoices()) {
            val voiceLabel = getString(R.string.selfies_select_a_voice)
            model.setVoiceLabel(voiceLabel)
            requireView().findViewById<Button>(R.id.selectVoice).setOnClickListener({ showVoiceOptions() })
        } else {
            requireView().findViewById<Button>(R.id.selectVoice).visibility = View.INVISIBLE
        }

        val content = requireView().findViewById<ConstraintLayout>(R.id.personalizeMessageRoot)
        val vto = content.viewTreeObserver
        // Every layout pass of the root now calls onGlobalLayout for keyboard detection.
        vto.addOnGlobalLayoutListener(this)
    }

    private fun hasVoices(): Boolean {
        val voices = model.capabilities?.voices
        // A null list and an empty list both count as no voices.
        return !(voices == null || voices.isEmpty())
    }

    private fun setupPlayButton() {
        val fab: View? = activity?.findViewById(R.id.preview)
        // Alpha is set to 0 before the view becomes VISIBLE, so it does not flash before the
        // fade-in starts.
        fab?.alpha = 0f // start invisible
        fab?.visibility = View.VISIBLE
        fab?.setOnClickListener(View.OnClickListener { preview() })
        // fade in
        val fabAnimator = ObjectAnimator.ofFloat(fab, "alpha", 0f, 1f)
        fabAnimator.duration = 1000 // in milliseconds
        fabAnimator.start()
    }

    private fun setupMessageView() {
        val instructions: TextView = requireView().findViewById(R.id.instructions)
        if (model.content.isTalkingSmashUp) {
            instructions.text = getString(R.string.talkies_customization_instructions)
        }

        val content = requireView().findViewById<EditText>(R.id.message)
        // Returns false so the EditText still handles the touch itself (focus, cursor).
        content.setOnTouchListener { _, _ ->
            if (model.currentAction !== Action.SHOW_EDIT_MESSAGE) {
                model.setAction(Action.SHOW_EDIT_MESSAGE)
            }
            false
        }

        val chooseMessage: TextView = requireView().findViewById(R.id.chooseMessage)
        chooseMessage.setOnClickListener(View.OnClickListener {
            // closeKeyboard clears isExpanded before the picker opens. showMessageOptions then
            // sets SHOW_MESSAGE_OPTIONS, so onGlobalLayout does not treat the keyboard closing as
            // the end of editing.
            closeKeyboard()
            showMessageOptions()
        })

        val next: TextView = requireView().findViewById(R.id.next)
        next.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Does nothing unless the keyboard layout is expanded.
                hideKeyboardView()

                if (hasVoices()) {
                    showVoiceOptions()
                } else {
                    resetLayout()
                    model.setAction(Action.PREVIEW)
                }
            }
        })

        val textView = requireView().findViewById<EditText>(R.id.message)
        textView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                // Every keystroke replaces model.message with the full field text.
                model.message = cs.toString()
            }
        })
    }

    private fun preview() {
        model.setAction(Action.PREVIEW)
    }

    private fun showKeyboardView() {
        if (isExpanded) return
        isExpanded = true
        if (hasVoices()) requireView().findViewById<Button>(R.id.selectVoice).visibility = View.GONE
        model.setAction(Action.SHOW_EDIT_MESSAGE)
        requireView().findViewById<ConstraintLayout>(R.id.keyboardOptionsBar).visibility = View.VISIBLE
        // Selecting all lets typing replace the current message at once.
        requireView().findViewById<EditText>(R.id.message).selectAll()
        // adjustLayoutForOpenKeyboard clears both anchors again right after, so the panel ends up
        // stretched from parent top to parent bottom.
        resetLayout()
        adjustLayoutForOpenKeyboard()
        requireView().findViewById<ConstraintLayout>(R.id.customizations).visibility = View.VISIBLE
    }

    private fun hideKeyboardView() {
        if (!isExpanded) return

        closeKeyboard()
        resetLayout()
    }

    private fun closeKeyboard() {
        // Because this clears isExpanded, a later hideKeyboardView returns early without calling
        // resetLayout.
        isExpanded = false

        if (hasVoices()) {
            requireView().findViewById<Button>(R.id.selectVoice).visibility = View.VISIBLE
        }

        requireView().findViewById<ConstraintLayout>(R.id.keyboardOptionsBar).visibility = View.GONE
        // Hides the keyboard using the message field's window token.
        getImm()?.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.message).windowToken, 0)
    }

    /**
     * Clears both vertical anchors of the customizations panel and pins it to the top and bottom
     * of the container.
     */
    private fun adjustLayoutForOpenKeyboard() {
        val constraintSet = ConstraintSet()
        activity?.let {
            it.findViewById<ConstraintLayout>(R.id.container)?.let { layout ->
                constraintSet.clone(layout)
                constraintSet.clear(R.id.customizations, ConstraintSet.BOTTOM)
                constraintSet.clear(R.id.customizations, ConstraintSet.TOP)
                constraintSet.connect(R.id.customizations, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP,0)
                constraintSet.connect(R.id.customizations, ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,0)
                constraintSet.applyTo(layout)
            }
        }
    }

    /**
     * Restores the default placement, with the panel between the bottom of the webMaxHeight
     * guideline and the top of shareGuide. Nothing changes if the container or the guideline is
     * missing.
     */
    private fun resetLayout() {
        activity?.let {
            it.findViewById<ConstraintLayout>(R.id.container)?.let { layout ->
                activity?.findViewById<Guideline>(R.id.webMaxHeight)?.let {target ->
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(layout)
                    constraintSet.clear(R.id.customizations, ConstraintSet.TOP)
                    constraintSet.connect(R.id.customizations, ConstraintSet.TOP,
                        target.id, ConstraintSet.BOTTOM,0)
                    constraintSet.clear(R.id.customizations, ConstraintSet.BOTTOM)
                    constraintSet.connect(R.id.customizations, ConstraintSet.BOTTOM,
                        R.id.shareGuide, ConstraintSet.TOP,0)
                    constraintSet.applyTo(layout)
                }

            }
        }
    }

    private fun showMessageOptions() {
        activity?.findViewById<TextView>(R.id.controlBarTitle)?.setText(R.string.selfies_suggested_messages)
        activity?.findViewById<TextView>(R.id.controlBarAction)?.setText(getString(R.string.selfies_next))
        activity?.findViewById<TextView>(R.id.controlBarAction)?.setOnClickListener({
            hideKeyboardView()

            if (hasVoices()) {
                showVoiceOptions()
            } else {
                resetLayout()
                model.setAction(Action.PREVIEW)
            }
        })

        hideArrowNavigation()

        if (hasVoices()) {
            requireView().findViewById<Button>(R.id.selectVoice).visibility = View.VISIBLE
        }

        // With no picker, a default TextPaint and the fragment root's width are used to measure
        // the text.
        val paint = picker?.paint ?: TextPaint()
        var pickerWidth = picker?.width ?: requireView().findViewById<ConstraintLayout>(R.id.personalizeMessageRoot).width

        // Each message is cut to the picker width with a trailing ellipsis. Only the displayed
        // labels are shortened.
        val ellipsizedOptions = mutableListOf<String>()
        for (option in model.messages) {
            ellipsizedOptions.add(
                TextUtils.ellipsize(option, paint, pickerWidth.toFloat(), TextUtils.TruncateAt.END).toString()
            )
        }

        picker?.visibility = View.VISIBLE
        picker?.minValue = 0
        try { picker?.maxValue = ellipsizedOptions.size - 1 } catch (exception: IndexOutOfBoundsException) {}
        picker?.displayedValues = ellipsizedOptions.toTypedArray()
        picker?.wrapSelectorWheel = false
        picker?.visibility = View.VISIBLE
        // ellipsizedOptions has one entry per message in the same order, so the picker index
        // selects the full, untruncated message.
        picker?.setOnValueChangedListener { _, _, value ->
            model.message = model.messages[value]
        }

        adjustLayoutForOptionPicker()
        // The action is sent only after the picker and layout are set up.
        model.setAction(Action.SHOW_MESSAGE_OPTIONS)
    }

    private fun showVoiceOptions() {
        activity?.findViewById<TextView>(R.id.controlBarAction)?.setText(getString(R.string.selfies_done))
        activity?.findViewById<TextView>(R.id.controlBarAction)?.setOnClickListener({
            // Reads the picker's final position, or 0 with no picker. It then sends
            // CLOSE_VOICE_OPTIONS before PREVIEW, in that order.
            val index = picker?.value ?: 0
            model.setVoice(voiceOptions[index])
            resetLayout()
            model.setAction(Action.CLOSE_VOICE_OPTIONS)
            model.setAction(Action.PREVIEW)
        })

        showArrowNavigation()

        picker?.visibility = View.VISIBLE
        picker?.minValue = 0
        try { picker?.maxValue = voiceOptions.size - 1 } catch (exception: IndexOutOfBoundsException) {}
        picker?.displayedValues = voiceOptions
        picker?.wrapSelectorWheel = false
        activity?.findViewById<TextView>(R.id.controlBarTitle)?.setText(R.string.selfies_voice)
        // Each scroll of the wheel sets the voice at once; Done sets it again from the final
        // position.
        picker?.setOnValueChangedListener { _, _, value ->
            model.setVoice(voiceOptions[value])
        }

        adjustLayoutForOptionPicker()
        model.setAction(Action.SHOW_VOICE_OPTIONS)
    }

    private fun hideArrowNavigation() {
        activity?.findViewById<View>(R.id.navPrevious)?.visibility = View.INVISIBLE
        activity?.findViewById<View>(R.id.navNext)?.visibility = View.INVISIBLE
    }

    private fun showArrowNavigation() {
        // The previous arrow returns to editing. Showing the keyboard causes a layout change,
        // which onGlobalLayout turns into showKeyboardView.
        activity?.findViewById<View>(R.id.navPrevious)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                requireView().findViewById<EditText>(R.id.message).requestFocus()
                getImm()?.showSoftInput(requireView().findViewById<EditText>(R.id.message),
                    InputMethodManager.SHOW_IMPLICIT)
                model.setAction(Action.SHOW_EDIT_MESSAGE)
            }
        }
        activity?.findViewById<View>(R.id.navNext)?.visibility = View.VISIBLE
    }

    /**
     * Anchors the panel from the parent top down to the top of the option picker, so it sits above
     * the picker.
     */
    private fun adjustLayoutForOptionPicker() {
        activity?.findViewById<ConstraintLayout>(R.id.container)?.let {
            val constraintSet = ConstraintSet()
            constraintSet.clone(it)
            constraintSet.clear(R.id.customizations, ConstraintSet.BOTTOM)
            constraintSet.clear(R.id.customizations, ConstraintSet.TOP)
            constraintSet.connect(R.id.customizations, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            constraintSet.connect(R.id.customizations, ConstraintSet.BOTTOM, R.id.optionPicker, ConstraintSet.TOP, 0)
            constraintSet.applyTo(it)
        }
    }

    /**
     * Treats the keyboard as open when the hidden strip at the bottom of the window is over 10% of
     * the root height. For example, with a 2000 px root and a visible frame bottom of 1200, 800 >
     * 200 counts as open. A bottom of 1950 gives 50, which counts as closed.
     */
    override fun onGlobalLayout() {
        val rect = Rect()
        requireView().findViewById<ConstraintLayout>(R.id.personalizeMessageRoot).getWindowVisibleDisplayFrame(rect)

        val root = requireView().findViewById<ConstraintLayout>(R.id.personalizeMessageRoot)
        screenHeight = root.rootView.height
        val observedHeight = screenHeight - rect.bottom
        if (observedHeight > screenHeight * 0.10) {
            if (!keyboardIsShowing) {
                keyboardIsShowing = true
                keyboardHeight = observedHeight
                showKeyboardView()
            }
        } else {
            if (keyboardIsShowing) {
                keyboardIsShowing = false

                // When the message list is showing, the keyboard closing is expected, so the
                // layout is left alone and CLOSE_EDIT_MESSAGE is not sent.
                if (model.currentAction != Action.SHOW_MESSAGE_OPTIONS) {
                    hideKeyboardView()
                    model.setAction(Action.CLOSE_EDIT_MESSAGE)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added in setupViews so layout callbacks stop reaching this
        // fragment.
        requireView().findViewById<ConstraintLayout>(R.id.personalizeMessageRoot).viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
