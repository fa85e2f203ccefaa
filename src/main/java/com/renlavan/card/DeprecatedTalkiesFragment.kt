/*
 * Hosts a talkie page in a WebView, driven by a TalkieWebViewController, next to a message editor
 * whose text is mirrored into a preview line and then used to preview or share. onViewCreated
 * configures the views, and onResume registers a layout listener and loads the talkie. The
 * controller reports back through the delegate callbacks, which toggle the progress indicator and
 * button visibility or hand a pickup link to gateSend. Keyboard visibility is inferred from layout
 * height changes and drives the expand and collapse methods, which share the isExpanded flag.
 * onPause unregisters the listener and collapses, onStop blanks the WebView, and onDestroyView
 * destroys it.
 */
package com.renlavan.card

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TableLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renlavan.Content
import com.renlavan.R
import com.renlavan.api.RenlaVanRequestBuilder
import com.renlavan.databinding.FragmentTalkingBinding
import com.renlavan.model.SelectionImpl
import com.renlavan.model.SmashUpImpl
import com.renlavan.model.TalkieImpl
import com.renlavan.talkies.TalkieCapabilities
import com.renlavan.talkies.TalkieWebViewController
import com.renlavan.talkies.TalkieWebViewDelegate

class DeprecatedTalkiesFragment : ContentFragment(), TalkieWebViewDelegate, ViewTreeObserver.OnGlobalLayoutListener {
    private lateinit var talkieController: TalkieWebViewController
    /**
     * Guards expand and collapse so each acts only when the state actually changes; onGlobalLayout
     * updates it after calling them.
     */
    var isExpanded: Boolean = false
    /**
     * Holds the preview text's layout height as recorded on the first layout pass.
     */
    var messageHeight: Int = 0
    /**
     * Holds the baseline root-to-fragment height gap with no keyboard; 0 means it has not been
     * measured yet.
     */
    var initialHeight: Int = 0
    /**
     * Looked up on every access, and null when the fragment has no activity.
     */
    val imm: InputMethodManager?
        get() = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    val characterCount =
        CharacterCount()

    /**
     * Hands characterCount and the fragment to the binding for the layout's data-binding
     * expressions, then returns the root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentTalkingBinding.inflate(inflater, container, false)
        binding.characterCount = characterCount
        binding.fragment = this
        return binding.collectionsFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resizing the window for the keyboard is what makes the height gap measured in
        // onGlobalLayout grow.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setupWebView()
        setupMessageView()
        setupTextWatcher()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<WebView>(R.id.web_view).onResume()

        // Portrait is locked only when the window is fullscreen, and an IllegalStateException from
        // the request is dropped so resume continues.
        if (((activity?.window?.attributes?.flags
                ?: 0) and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
        ) {
            try {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch(e: IllegalStateException) {
                //ignore
            }

        }
        // Registered on every resume and removed in onPause, so the registrations stay paired.
        requireView().findViewById<ConstraintLayout>(R.id.collectionsFragment)
            .viewTreeObserver.addOnGlobalLayoutListener(this)

        // Runs on every resume, so the controller is rebuilt and the talkie reloaded each time.
        loadSmashUp()
    }

    override fun onGlobalLayout() {
        // The gap between root and fragment height grows while the soft keyboard is shown
        val keyboardHeight =
            requireView().findViewById<ConstraintLayout>(R.id.collectionsFragment).rootView.height - requireView().findViewById<ConstraintLayout>(R.id.collectionsFragment).height

        // The first pass sets the baseline. For example, if the first gap is 63, a later gap of
        // 900 expands the editor, and a return to 63 collapses it.
        if (initialHeight == 0) {
            initialHeight = keyboardHeight
            messageHeight = requireView().findViewById<TextView>(R.id.previewText).layoutParams.height
        }

        if (keyboardHeight > initialHeight ) {
            expandPersonalizationsView()
            isExpanded = true
        } else {
            collapsePersonalizationsView()
            isExpanded = false
        }
    }

    private fun loadSmashUp() {
        showProgress()
        // Throws if the arguments or their "content" entry are missing.
        content = arguments!!.getParcelable<Content>("content")!!
        smashUp = SmashUpImpl(content.id, listOf(), SelectionImpl(), false)
        val talkie = TalkieImpl(
            content.id,
            content.insideVerse
        )
        talkieController = TalkieWebViewController(
            requireView().findViewById(R.id.web_view),
            this,
            RenlaVanRequestBuilder(context).build()
        )
        talkieController.load(talkie)

        // The preview button's visibility doubles as a busy flag. It is hidden while a preview
        // runs and restored by previewComplete, so taps during a preview do nothing.
        requireView().findViewById<ImageButton>(R.id.previewButton).setOnClickListener {
            collapsePersonalizationsView()
            if (requireView().findViewById<ImageButton>(R.id.previewButton).visibility == View.VISIBLE) {
                requireView().findViewById<ImageButton>(R.id.previewButton).visibility = View.INVISIBLE
                talkieController.preview(requireView().findViewById<TextView>(R.id.previewText).text.toString())
            }
        }
        requireView().findViewById<TableLayout>(R.id.shareButton).setOnClickListener {
            // The progress indicator stays up until sendReady hides it.
            showProgress()
            collapsePersonalizationsView()
            talkieController.prepareSend(requireView().findViewById<TextView>(R.id.previewText).text.toString())
        }
    }

    companion object {
        const val TAG = "DeprecatedTalkiesFragment"
    }

    override fun productLoaded(capabilities: TalkieCapabilities) {
        // Callbacks may arrive off the main thread, so view changes are posted to the UI thread.
        activity?.runOnUiThread {
            hideProgress()
            requireView().findViewById<WebView>(R.id.web_view).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.previewButton).visibility = View.VISIBLE
        }
    }

    override fun photoChanged() {
    }

    override fun previewComplete() {
        activity?.runOnUiThread {
            requireView().findViewById<ImageButton>(R.id.previewButton).visibility = View.VISIBLE
        }
    }

    override fun sendReady(pickupUrl: String) {
        hideProgress()
        // Wraps the smash-up and pickup URL in a LinkShare; share() later reads pickupURL back
        // from it.
        gateSend(LinkShare(smashUp, pickupUrl))
    }

    override fun sendError(message: String) {
        showSendErrorDialog(message)
    }

    private fun setupWebView() {
        requireView().findViewById<WebView>(R.id.web_view).visibility = View.INVISIBLE
        // Returns true only for ACTION_MOVE, consuming drags so the page cannot scroll while taps
        // still get through.
        requireView().findViewById<WebView>(R.id.web_view).setOnTouchListener { _, motionEvent ->
            motionEvent.action == MotionEvent.ACTION_MOVE
        }
        requireView().findViewById<WebView>(R.id.web_view).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        // Together with useWideViewPort, this makes the page zoom out to fit the view's width.
        requireView().findViewById<WebView>(R.id.web_view).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.web_view).settings.useWideViewPort = true
    }

    private fun setupMessageView() {
        setupTextWatcher()
        requireView().findViewById<TextView>(R.id.previewText).text = content?.insideVerse
        // Returns false so the TextView still gets the touch after the editor expands.
        requireView().findViewById<TextView>(R.id.previewText).setOnTouchListener { v, event ->
            expandPersonalizationsView()
            false
        }
        requireView().findViewById<ConstraintLayout>(R.id.enterMessageContainer).setOnClickListener { collapsePersonalizationsView() }
    }

    private fun collapsePersonalizationsView() {
        if (!isExpanded) return
        // INVISIBLE keeps the customizations' layout space, so the share button does not shift.
        requireView().findViewById<ConstraintLayout>(R.id.customizations).visibility = View.INVISIBLE
        requireView().findViewById<TableLayout>(R.id.shareButton).visibility = View.VISIBLE
        imm!!.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.message).windowToken, 0)

    }

    private fun expandPersonalizationsView() {
        if (isExpanded) return
        requireView().findViewById<ConstraintLayout>(R.id.customizations).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.message).requestFocus()
        requireView().findViewById<EditText>(R.id.message).isFocusableInTouchMode = true
        // Focuses the editor and forces the keyboard. The editor is then filled with the preview
        // text and selected, so typing replaces it; setText also fires the text watcher, which
        // writes the same text back to the preview.
        imm!!.showSoftInput(requireView().findViewById(R.id.message), InputMethodManager.SHOW_FORCED)
        requireView().findViewById<EditText>(R.id.message).setText(requireView().findViewById<TextView>(R.id.previewText).text.toString())
        requireView().findViewById<EditText>(R.id.message).selectAll()
    }

    override fun isCustomizationCompleted(): Boolean {
        // Customization counts as complete once the preview text is non-empty.
        return requireView().findViewById<TextView>(R.id.previewText).text.isNotEmpty()
    }

    override fun onPause() {
        super.onPause()
        // Undoes any portrait lock set in onResume.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        requireView().findViewById<ConstraintLayout>(R.id.collectionsFragment)
            .viewTreeObserver.removeOnGlobalLayoutListener(this)
        // reset() collapses the editor and hides the keyboard before the fragment leaves the
        // screen.
        reset()
    }

    override fun onStop() {
        super.onStop()
        // Blanks and pauses the WebView while keeping the view, so a restart can reuse it; the
        // WebView is destroyed only in onDestroyView.
        clearWebView()
    }
    override fun onDestroyView() {
        // The view is still there here; by onDestroy it is gone.
        view?.findViewById<WebView>(R.id.web_view)?.destroy()
        super.onDestroyView()
    }

    private fun clearWebView() {
        requireView().findViewById<WebView>(R.id.web_view)?.apply {
            stopLoading()
            visibility = View.INVISIBLE
            loadUrl("about:blank")
            onPause()
        }
    }

    override fun reset() {
        collapsePersonalizationsView()
    }

    private fun setupTextWatcher() {
        // Remaining characters out of 300
        val calculateCount: (Int)->Int = { MAX_CHARACTERS - it }
        // Seeds the counter from the current message. A 12-character message shows MAX_CHARACTERS
        // - 12, and the value is not clamped, so a longer text gives a negative count.
        characterCount.count.set(calculateCount(requireView().findViewById<EditText>(R.id.message).text.length))
        requireView().findViewById<EditText>(R.id.message).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                characterCount.count.set(calculateCount(cs.length))
                // Each edit is copied to previewText, which preview, share and
                // isCustomizationCompleted all read.
                requireView().findViewById<TextView>(R.id.previewText).text = cs.toString()
            }
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int,
                                           arg2: Int, arg3: Int) {
            }
            override fun afterTextChanged(arg0: Editable) {
            }
        })
    }

    override fun share(sender: CardSender) {
        // Only LinkShare senders are handled; any other sender is ignored.
        if (sender is LinkShare) {
            shareToApps(sender, sender.pickupURL)
        }
    }
}
