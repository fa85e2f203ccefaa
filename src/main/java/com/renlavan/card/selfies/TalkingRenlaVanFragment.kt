/*
 * Runs a card customization screen whose preview and photo handling happen inside a WebView. It is
 * driven by TalkieWebViewController and by a CustomizationModel shared at activity scope.
 * onViewCreated gets the model, configures the WebView and loads the talkie. The controller then
 * calls back into the delegate methods here (productLoaded, photoChanged, previewComplete,
 * sendReady, sendError), while model events reach onChanged and toggle the tray and share bar.
 * When the page asks for a file, the pending ValueCallback is stored in onShowFileChooser and
 * answered in onActivityResult, either directly or after CameraProcessor finishes.
 */
package com.renlavan.card.selfies

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TableLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renlavan.OnBackPressedListener
import com.renlavan.R
import com.renlavan.api.RenlaVanRequestBuilder
import com.renlavan.card.CardSender
import com.renlavan.card.ContentFragment
import com.renlavan.card.LinkShare
import com.renlavan.databinding.FragmentSelfiesBinding
import com.renlavan.model.SelectionImpl
import com.renlavan.model.SmashUpImpl
import com.renlavan.model.TalkieImpl
import com.renlavan.talkies.TalkieCapabilities
import com.renlavan.talkies.TalkieWebViewController
import com.renlavan.talkies.TalkieWebViewDelegate

/**
 * Acts at once as the page's delegate, the observer of model events and the back-press handler for
 * the hosting activity.
 */
class TalkingRenlaVanFragment : ContentFragment(), TalkieWebViewDelegate, Observer<SelfiesEvent>, OnBackPressedListener {
    private lateinit var model: CustomizationModel
    private lateinit var talkieController: TalkieWebViewController
    /**
     * Guards openTray and closeTray so each animation runs only on a real state change; showShare
     * also reads it to keep the share bar hidden while the tray is up.
     */
    private var trayIsOpen = false
    /**
     * Holds the page's pending file-chooser callback. Every path answers it once, with URIs or
     * null, and then clears it, so a stale callback is never left waiting.
     */
    var uploadCallback: ValueCallback<Array<Uri>>? = null
    private lateinit var cameraProcessor: CameraProcessor
    private var screenHeight = 0

    companion object {
        const val TAG = "TalkingRenlaVanFragment"
        /**
         * Request code that onActivityResult matches to tell the photo chooser's result apart from
         * others.
         */
        const val PHOTO_PICKER_CODE = 10001
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentSelfiesBinding.inflate(
                inflater,
                container,
                false
        )
        // Gives the layout's data binding a reference to this fragment so bound views can call its
        // public methods.
        binding.fragment = this
        return binding.container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val modelFactory = ModelFactory(content)
        // The model is scoped to the activity, so fragments inside the nav host share this
        // instance and its events.
        model = ViewModelProviders.of(activity as FragmentActivity, modelFactory).get(CustomizationModel::class.java)
        // Observation is tied to the activity's lifecycle rather than the fragment view's.
        model.onStateChange().observe(activity as FragmentActivity, this)
        // setupWebView runs first and leaves the WebView invisible, and productLoaded later shows
        // it. cameraProcessor must exist before the page can open the file chooser.
        setupWebView()
        cameraProcessor = CameraProcessor(view.context)
        loadSmashUp()
        // Fires on every layout pass, so screenHeight follows the current root view height.
        requireView().findViewById<ConstraintLayout>(R.id.container).viewTreeObserver.addOnGlobalLayoutListener {
            screenHeight = requireView().findViewById<ConstraintLayout>(R.id.container).rootView.height
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Any IllegalStateException from the orientation request is swallowed so resuming
            // still completes.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: IllegalStateException) {
        }
    }

    private fun loadSmashUp() {
        showProgress()
        // Placeholder smash-up with no customization keys, default selection and no watermark;
        // sendReady later pairs it with the pickup URL.
        this@TalkingRenlaVanFragment.smashUp = SmashUpImpl(
                id = content.id,
                customizationKeys = emptyList(),
                defaults = SelectionImpl(),
                watermark = false
        )

        val talkie = TalkieImpl(content.id, content.insideVerse)
        // The controller drives the page in this WebView and reports back through this fragment as
        // its delegate.
        talkieController = TalkieWebViewController(requireView().findViewById<WebView>(R.id.web), this, RenlaVanRequestBuilder(context).build())
        talkieController.load(talkie)
        setupShare()
        requireView().findViewById<WebView>(R.id.web).webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.d(
                        "Selfies",
                        "${consoleMessage?.message()} -- From line " +
                                "${consoleMessage?.lineNumber()} of ${consoleMessage?.sourceId()}"
                )
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
            ): Boolean {
                // A request arriving while an earlier one is pending first answers the old one
                // with null, so the page is not left hanging.
                uploadCallback?.onReceiveValue(null)
                uploadCallback = filePathCallback

                // The camera intent from cameraProcessor is added as an initial intent, so the
                // chooser offers the camera beside the page's own file intent.
                val chooserIntent = Intent.createChooser(fileChooserParams?.createIntent(), "Choose Photo")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(cameraProcessor.prepare()))
                startActivityForResult(chooserIntent, PHOTO_PICKER_CODE)
                // Returning true tells the WebView the app owns filePathCallback and will answer
                // it.
                return true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for PHOTO_PICKER_CODE is handled; any other code or a cancel answers
        // the page with null.
        if (requestCode == PHOTO_PICKER_CODE && resultCode == Activity.RESULT_OK) {
            // parseResult returns the picked URIs from the intent, or null when there are none.
            val result = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            showProgress()
            if (data != null && result != null) {
                // Only the first URI is kept as the model's photo. Progress stays visible until
                // the page reports photoChanged.
                model.photo = result[0].toString()
                uploadCallback?.onReceiveValue(result)
                uploadCallback = null
            } else {
                // With no picked URI the image is taken to come from the camera intent prepared in
                // onShowFileChooser, and the page is answered once processing completes. Without a
                // photo the page gets null and the progress is hidden here, as the page won't
                // report a photo change.
                cameraProcessor.process(object : CameraProcessor.Listener {
                    override fun onComplete(uri: Uri?) {
                        if (uri != null) model.photo = uri.toString() else hideProgress()
                        uploadCallback?.onReceiveValue(uri?.let { arrayOf(it) })
                        uploadCallback = null
                    }
                })
            }
        } else {
            uploadCallback?.onReceiveValue(null)
            uploadCallback = null
        }
        // The superclass still sees every result, including ones with other request codes.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Stores the page's capabilities, passes the content and the voice labels to the nav graph,
     * and picks the graph by photo support. For example, capabilities.photo = true loads
     * selfies_nav_graph and false loads talkings_nav_graph.
     */
    override fun productLoaded(capabilities: TalkieCapabilities) {
        model.capabilities = capabilities
        val bundle = Bundle()
        val voices = arrayListOf<String>()
        capabilities.voices.forEach {
            voices.add(it.label)
        }
        bundle.putParcelable("content", content)
        bundle.putStringArray("voices", voices.toTypedArray())

        if (capabilities.photo) {
            activity?.findNavController(R.id.navHost)?.setGraph(R.xml.selfies_nav_graph, bundle)
        } else {
            activity?.findNavController(R.id.navHost)?.setGraph(R.xml.talkings_nav_graph, bundle)
        }

        // The view changes are posted to the UI thread; the web view is first revealed here, after
        // the product has loaded.
        activity?.runOnUiThread {
            hideProgress()
            requireView().findViewById<WebView>(R.id.web).visibility = View.VISIBLE
        }
    }

    /**
     * The page reports that it has applied the photo. This ends the progress shown in
     * onActivityResult and emits PHOTO_ADDED, which showAlertWithMessage later checks.
     */
    override fun photoChanged() {
        hideProgress()
        model.setAction(Action.PHOTO_ADDED)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        requireView().findViewById<WebView>(R.id.web).visibility = View.INVISIBLE
        // Color 0 is fully transparent, so the layout behind shows through the page.
        requireView().findViewById<WebView>(R.id.web).setBackgroundColor(0)
        requireView().findViewById<WebView>(R.id.web).settings.javaScriptEnabled = true
        // Overview mode with a wide viewport fits the page to the view's width, and zoom is fully
        // disabled below.
        requireView().findViewById<WebView>(R.id.web).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.web).settings.useWideViewPort = true
        requireView().findViewById<WebView>(R.id.web).settings.displayZoomControls = false
        requireView().findViewById<WebView>(R.id.web).settings.builtInZoomControls = false
        requireView().findViewById<WebView>(R.id.web).settings.setSupportZoom(false)
    }

    private fun disableWebView() {
        // A touch listener that consumes every event blocks all input to the page; nothing here
        // removes it.
        requireView().findViewById<WebView>(R.id.web).setOnTouchListener { _, _ -> true }
    }

    /**
     * Closes the tray and restores the share bar, then only on valid customizations applies the
     * chosen voice and previews the message. The lip-sync button stays hidden until
     * previewComplete.
     */
    fun preview() {
        resetView()
        validateCustomizations {
            model.getTalkieVoice()?.run {
                talkieController.changeVoice(this)
            }
            talkieController.preview(model.message)
            requireView().findViewById<ImageButton>(R.id.lip_sync_chooser).visibility = View.GONE
        }
    }

    override fun previewComplete() {
        activity?.runOnUiThread {
            requireView().findViewById<ImageButton>(R.id.lip_sync_chooser).visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        reset()
    }

    override fun onDestroyView() {
        // The view is still there here; by onDestroy it is gone.
        view?.findViewById<WebView>(R.id.web)?.destroy()
        super.onDestroyView()
    }

    override fun onChanged(event: SelfiesEvent) {
        when (event.action) {
            Action.SHOW_PHOTO_PICKER -> launchPhotoPicker()
            Action.SHOW_PERSONALIZE_MESSAGE -> disableWebView()
            Action.SHOW_EDIT_MESSAGE -> onMessageEditorOpen()
            Action.CLOSE_EDIT_MESSAGE -> showShare()
            // Voice and message options both open the same tray.
            Action.SHOW_VOICE_OPTIONS, Action.SHOW_MESSAGE_OPTIONS -> openTray()
            Action.CLOSE_VOICE_OPTIONS -> closeTray()
            Action.PREVIEW -> preview()
            else -> { // Do nothing
            }
        }
    }

    private fun onMessageEditorOpen() {
        closeTray()
        hideShare()
    }

    private fun resetView() {
        closeTray()
        showShare()
    }

    /**
     * The panel is hidden at once while the nav host view slides back to translationY 0 over 200
     * ms.
     */
    private fun closeTray() {
        if (trayIsOpen) {
            trayIsOpen = false
            val panel = requireView().findViewById<ConstraintLayout>(R.id.back)
            panel.visibility = View.INVISIBLE

            ObjectAnimator.ofFloat(fragmentManager?.findFragmentById(R.id.navHost)?.view, "translationY", 0f).apply {
                duration = 200
                start()
            }
        }
    }

    private fun openTray() {
        hideShare()
        if (!trayIsOpen) {
            trayIsOpen = true
            // The panel's bottom edge (y plus height), in px as translationY takes it, is the
            // slide distance.
            val distance = (requireView().findViewById<ConstraintLayout>(R.id.back).height + requireView().findViewById<ConstraintLayout>(R.id.back).y)
            // With a panel at y = 1200 px and height 300 px, the nav host slides to translationY
            // -1500 over 200 ms.
            ObjectAnimator.ofFloat(fragmentManager?.findFragmentById(R.id.navHost)?.view, "translationY", -1 * distance).apply {
                duration = 200
                start()
            }

            requireView().findViewById<ConstraintLayout>(R.id.back).visibility = View.VISIBLE
            // The panel starts offset below itself by the same y + height and slides to 0, in step
            // with the nav host.
            val panelStartY = requireView().findViewById<ConstraintLayout>(R.id.back).y + requireView().findViewById<ConstraintLayout>(R.id.back).height
            ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.back), "translationY", panelStartY, 0f).apply {
                duration = 200
                start()
            }
        }
    }

    /**
     * The share bar stays hidden while the tray is open. resetView therefore closes the tray
     * before calling this.
     */
    private fun showShare() {
        if (!trayIsOpen) {
            requireView().findViewById<TableLayout>(R.id.snackbarGuide).visibility = View.VISIBLE
        }
    }

    private fun hideShare() {
        requireView().findViewById<TableLayout>(R.id.snackbarGuide).visibility = View.GONE
    }

    private fun setupShare() {
        // On a valid tap, progress is shown and the page prepares the send; the controller answers
        // through sendReady or sendError.
        requireView().findViewById<TableLayout>(R.id.snackbarGuide).setOnClickListener {
            validateCustomizations {
                showProgress()
                talkieController.prepareSend(model.message)
            }
        }
    }

    /**
     * The model's error decides the alert shown. Any result other than the three listed errors
     * runs onSuccess.
     */
    fun validateCustomizations(onSuccess: () -> Unit) {
        when (model.getError()) {
            Error.MISSING_PHOTO -> showAlertWithMessage(R.string.selfies_error_missing_photo)
            Error.MISSING_MESSAGE -> showAlertWithMessage(R.string.selfies_error_missing_message)
            Error.MISSING_VOICE -> showAlertWithMessage(R.string.selfies_error_missing_voice)
            else -> onSuccess()
        }
    }

    private fun showAlertWithMessage(messageId: Int) {
        // Once a photo has been added, the "click next" message replaces the specific error text.
        val message = if (model.currentAction == Action.PHOTO_ADDED) R.string.selfies_error_missing_click_next else messageId
        MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.alert_customization_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.positive_button), null)
                .show()
    }

    private fun launchPhotoPicker() {
        // Clears any pending callback and camera state before asking the page to open its picker,
        // which leads back to onShowFileChooser.
        uploadCallback?.onReceiveValue(null)
        uploadCallback = null
        cameraProcessor.reset()
        talkieController.launchPhotoPicker()
    }

    override fun sendReady(pickupUrl: String) {
        hideProgress()
        // Pairs the placeholder smash-up with the pickup URL from the page and passes it to
        // gateSend.
        val linkShare = LinkShare(smashUp, pickupUrl)
        gateSend(linkShare)
    }

    override fun share(sender: CardSender) {
        // Only LinkShare senders are shared; any other CardSender is ignored.
        if (sender is LinkShare) {
            shareToApps(sender, sender.pickupURL)
        }
    }

    override fun sendError(message: String) {
        showSendErrorDialog(message)
    }

    override fun reset() {
    }

    override fun isCustomizationCompleted(): Boolean {
        return true
    }

    override fun onBackPressed(): Boolean {
        // For selfies or talking smash-ups the back press is consumed (true) and a confirm dialog
        // is shown. Confirming cleans up the WebView and finishes the activity. For other content,
        // false lets the default back handling run.
        if (model.content.isSelfiesSmashUp || model.content.isTalkingSmashUp) {
            MaterialAlertDialogBuilder(requireContext())
                    .setTitle(getString(R.string.alert_title_heads_up))
                    .setMessage(getString(R.string.alert_msg_progress_not_saved))
                    .setPositiveButton(getString(R.string.positive_button)) { _, _ ->
                        cleanUp()
                        activity?.finish()
                    }
                    .setNeutralButton(getString(R.string.cancel), null)
                    .show()
            return true
        }
        return false
    }

    private fun cleanUp() {
        // Stops loading, hides the page, loads a blank page and pauses the WebView before the
        // activity finishes.
        requireView().findViewById<WebView>(R.id.web)?.stopLoading()
        requireView().findViewById<WebView>(R.id.web)?.visibility = View.INVISIBLE
        requireView().findViewById<WebView>(R.id.web)?.loadUrl("about:blank")
        requireView().findViewById<WebView>(R.id.web)?.onPause()
    }
}
