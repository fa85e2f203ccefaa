/*
 * Loads a smash-up's customizations, lets the user fill them in through a list and a sliding
 * choice picker, previews the result in an ExoPlayer, and hands it to a sender for sharing or
 * saving. Share, save and play stay disabled until loadSmashUpCustomizations answers. Play, the
 * picker's Done button and free-text entry all lead to preparePreview. That method either renders
 * a local video on a worker thread, with the renderer chosen by smash-up id, or asks PlaylistAPI
 * for an HLS preview URL; the player's READY state then calls playPreview. reset returns the
 * screen to the thumbnail and play button, and the orientation sensor, the expand button and the
 * back key switch between a portrait layout and a fullscreen landscape one, sharing the
 * isFullscreen flag.
 */
package com.renlavan.card

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.renlavan.ActivityIndicatorFragment
import com.renlavan.OnBackPressedListener
import com.renlavan.R
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.loadSmashUpCustomizations
import com.renlavan.model.Customization
import com.renlavan.model.SmashUp
import com.renlavan.util.ActivityIndicator
import com.renlavan.util.ImageUtils
import com.renlavan.widget.choicepicker.ChoicePickerView

import agi.product.videocomposition.render.Greenie
import agi.product.videocomposition.render.Santa
import agi.product.videocomposition.render.XmasPups

import java.io.File

import kotlinx.coroutines.launch

/**
 * Holds two groups of state: playback and layout (the player, the two fade animators, the
 * fullscreen flag and the sensor gate) and customization (the picker index, the ordered
 * customizations and the free-text render fields).
 */
class VideoFragment : ContentFragment(), OnBackPressedListener {

    /**
     * Read by the orientation listener. Only the play button sets it true, and only when every
     * customization is done; back and reset clear it. Sensor turns therefore matter only during a
     * preview attempt.
     */
    private var shouldHandleSensorChanges: Boolean = false
    /**
     * Created in onCreateView, ahead of onViewCreated, because reset (called from onResume) and
     * the play button both use it.
     */
    private lateinit var orientationEventListener: OrientationEventListener
    /**
     * True while the landscape fullscreen layout is applied. switchToPortrait requests a portrait
     * orientation only when this is set.
     */
    private var isFullscreen: Boolean = false
    /**
     * Built in setupVideo during onViewCreated and released in onDestroyView, so it lives exactly
     * as long as the fragment's view.
     */
    internal lateinit var exoPlayer: ExoPlayer
    /**
     * Both fade animators take their button's alpha to 0 over 200 ms after a 3 s delay, then hide
     * the button. showStopExpandControl restarts them and reset cancels them.
     */
    private lateinit var stopButtonAnimation: ObjectAnimator
    private lateinit var expandButtonAnimation: ObjectAnimator
    /**
     * Index into customizations of the entry shown in the picker. The previous and next buttons
     * are disabled at 0 and at the last index, which keeps their steps in range.
     */
    private var currentCustomizationIndex = 0
    /**
     * Values of customizationMap in its iteration order. Position 0 is the customization that free
     * text can replace, both here and in isCustomizationCompleted's c0 check.
     */
    private lateinit var customizations: List<Customization>

    /**
     * File URI of the last rendered free-text video, or null while none is ready. It is written
     * both from the render thread and from the main thread, hence the volatile.
     */
    @Volatile internal var greenieUri : Uri? = null
    /**
     * True when the entered text matched no fixed choice, so the preview is rendered locally
     * instead of fetched from the server.
     */
    internal var useGreenieText = false
    /**
     * Raw text as entered, case kept; only the matching step lowercases it.
     */
    internal var greenieText = ""
    /**
     * The text greenieUri was rendered from. When it equals greenieText, preparePreview replays
     * the existing file instead of rendering again.
     */
    internal var previousGreenieText = ""

    /**
     * Returns true to consume the event in landscape, so the first back press only leaves
     * fullscreen. Otherwise it disarms the sensor, stops the player and returns false so the host
     * can carry on.
     */
    override fun onBackPressed(): Boolean {
        if (isLandscape()) {
            switchToPortrait()
            return true
        }

        shouldHandleSensorChanges = false
        stopPlayer()
        return false
    }

    /**
     * Only inflates the card layout; all view wiring waits for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initializeOrientationListener()
        return inflater.inflate(R.layout.fragment_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pans rather than resizes the window when the keyboard opens, so typing free text doesn't
        // shrink the card layout.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // These stay disabled until the data arrives, because their handlers read customizations,
        // a lateinit that is set only inside the coroutine below.
        view.findViewById<TableLayout>(R.id.shareButton).isEnabled = false
        view.findViewById<TableLayout>(R.id.saveButton).isEnabled = false
        view.findViewById<ImageButton>(R.id.videoPlayButton).isEnabled = false

        // Runs on the main dispatcher so the field assignments and the view changes happen on the
        // UI thread, and is cancelled with the view, so a late answer finds no destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            // A null result leaves all three buttons disabled. Otherwise the pair is destructured
            // into the smash-up and its key-to-customization map.
            content.loadSmashUpCustomizations()?.let { (smashUp, customizationMap) ->
                this@VideoFragment.smashUp = smashUp
                this@VideoFragment.customizationMap = customizationMap
                this@VideoFragment.customizations = customizationMap.values.toList()

                // Runs only after all three fields are set, since the adapter and the picker both
                // read them.
                onCustomizationsReady(smashUp)

                requireView().findViewById<TableLayout>(R.id.shareButton).isEnabled = true
                requireView().findViewById<TableLayout>(R.id.saveButton).isEnabled = true
                requireView().findViewById<ImageButton>(R.id.videoPlayButton).isEnabled = true
            }
        }

        // reset first stops any preview and returns to portrait. A rendered free-text video is
        // shared as a file. Otherwise every customization must be chosen, and then a pickup URL is
        // generated and sent as a link; a null URL sends nothing.
        requireView().findViewById<TableLayout>(R.id.shareButton).setOnClickListener {
            reset()

            if (useGreenieText && greenieUri != null) {
                gateSend(
                    GreenieShare(
                        smashUp,
                        File(greenieUri!!.path)
                    )
                )
            } else if (!isCustomizationCompleted()) {
                showCustomizationAlert()
            } else {
                this.smashUp.generatePickupUrl {
                    it?.let { gateSend(LinkShare(smashUp, it)) }
                }
            }
        }

        // Save skips the completeness check. A rendered free-text file is saved as is; otherwise
        // the smash-up itself is handed to VideoShare.
        requireView().findViewById<TableLayout>(R.id.saveButton).setOnClickListener {
            if (useGreenieText && greenieUri != null) {
                gateSend(GreenieVideoShare(smashUp, File(greenieUri!!.path)))
            } else {
                gateSend(VideoShare(smashUp))
            }
        }

        setupVideo()
    }

    /**
     * Every resume logs a screen view keyed by the content id and then resets. A preview therefore
     * never continues by itself when the fragment comes back.
     */
    override fun onResume() {
        super.onResume()

        AnalyticsManager.sendScreenView(
            this.activity as Activity,
            "CardView(${content.id})"
        )

        reset()
    }

    /**
     * The player belongs to this view's lifetime; the next onViewCreated builds a fresh one
     * through setupVideo.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        exoPlayer.release()
    }

    /**
     * Shows the thumbnail, wires the play, stop and expand buttons, builds the two fade animators
     * and the player, and binds the player to the PlayerView.
     */
    private fun setupVideo() {
        Glide.with(this).load(content.thumbUrl).into(requireView().findViewById<ImageView>(R.id.thumbnailImage))

        // The sensor is armed only when customization is complete. enableOrientationListener
        // checks that same flag, so on an incomplete card it does nothing and only the alert is
        // shown.
        requireView().findViewById<ImageButton>(R.id.videoPlayButton).setOnClickListener {
            shouldHandleSensorChanges = isCustomizationCompleted()
            enableOrientationListener()

            if (isCustomizationCompleted()) {
                preparePreview()
            } else {
                showCustomizationAlert()
            }
        }

        requireView().findViewById<ImageButton>(R.id.videoStopButton).setOnClickListener {
            reset()
        }

        requireView().findViewById<ImageButton>(R.id.videoExpandCollapseButton).setOnClickListener {
            toggleVideoSize()
        }

        // With a single target value, the animation runs from the button's current alpha to 0.
        // showStopExpandControl sets alpha back to 1 before each start.
        stopButtonAnimation =
            ObjectAnimator.ofFloat(requireView().findViewById<ImageButton>(R.id.videoStopButton), "alpha", 0f)
        stopButtonAnimation.duration = 200
        stopButtonAnimation.startDelay = 3000
        // Once alpha reaches 0 the button is set to GONE, so it stops taking taps as well as being
        // invisible.
        stopButtonAnimation.addUpdateListener {
            if (it.animatedValue == 0f && requireView().findViewById<ImageButton>(R.id.videoStopButton) != null) {
                requireView().findViewById<ImageButton>(R.id.videoStopButton).visibility = View.GONE
            }
        }

        expandButtonAnimation =
            ObjectAnimator.ofFloat(requireView().findViewById<ImageButton>(R.id.videoExpandCollapseButton), "alpha", 0f)
        expandButtonAnimation.duration = 200
        expandButtonAnimation.startDelay = 3000
        expandButtonAnimation.addUpdateListener {
            if (it.animatedValue == 0f && requireView().findViewById<ImageButton>(R.id.videoExpandCollapseButton) != null) {
                requireView().findViewById<ImageButton>(R.id.videoExpandCollapseButton).visibility = View.GONE
            }
        }

        // Uses default track selection, buffering and renderers. The player holds no media until
        // preparePreview calls prepare.
        val trackSelector = DefaultTrackSelector()
        val loadControl = DefaultLoadControl()
        val factory = DefaultRenderersFactory(requireContext())
        exoPlayer = SimpleExoPlayer.Builder(requireContext(), factory).setTrackSelector(trackSelector).setLoadControl(loadControl).build()

        // READY can fire more than once, including after rebuffering, and each time it re-runs
        // playPreview and shows the controls again. ENDED lets the screen sleep and restores the
        // idle state. An error (the preview's stream can't be loaded) is shown, lets the screen
        // sleep and hides the indicator.
        exoPlayer.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    playPreview()
                } else if (playbackState == Player.STATE_ENDED) {
                    view?.keepScreenOn = false
                    reset()
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                Toast.makeText(context, R.string.error_create_smashup, Toast.LENGTH_LONG).show()
                view?.keepScreenOn = false
                view?.findViewById<ActivityIndicator>(R.id.activityIndicator)?.hide()
            }
        })

        requireView().findViewById<PlayerView>(R.id.cardVideoView).player = exoPlayer

        // While a preview plays, the play button is GONE. Tapping the video then brings back the
        // stop and expand buttons for another 3 s before they fade again.
        requireView().findViewById<PlayerView>(R.id.cardVideoView).setOnClickListener {
            val playButton = requireView().findViewById<ImageButton>(R.id.videoPlayButton)
            if (playButton.visibility == View.GONE) {
                showStopExpandControl()
            }
        }
    }

    /**
     * Pauses sensor handling for 4 s first, so the sensor doesn't undo a manual switch right away.
     */
    private fun toggleVideoSize() {
        suspendOrientationListener()

        if (isLandscape()) {
            switchToPortrait()
        } else {
            switchToLandscape()
        }
    }

    /**
     * Shows the indicator, then either renders the free text to a local file or fetches an HLS
     * URL. In both cases the player is prepared on the main thread, and the READY callback
     * finishes the job in playPreview.
     */
    private fun preparePreview() {
        requireView().findViewById<ActivityIndicator>(R.id.activityIndicator).show()

        // Free-text mode with empty text drops back to fixed-choice mode and prepares nothing.
        if (useGreenieText && greenieText.isEmpty()) {
            previousGreenieText = ""
            useGreenieText = false
            requireView().findViewById<ActivityIndicator>(R.id.activityIndicator).hide()
            return
        }

        // Stays on until ENDED, a player error or a failed fetch or render turns it off.
        view?.keepScreenOn = true

        if (useGreenieText) {
            // Rendering runs off the main thread; only prepare and view changes are posted back to
            // it.
            val thread = Thread {

                // Touches the player and the views, so it must run on the main thread; both of its
                // callers post it there.
                fun playGreenie() {
                    try {
                        val userAgent =
                            Util.getUserAgent(
                                requireContext(),
                                getString(R.string.app_name)
                            )
                        // The rendered file is played as a progressive source, not HLS.
                        val extractorMediaSource =
                            ProgressiveMediaSource.Factory(DefaultDataSourceFactory(requireContext(), userAgent))
                                .createMediaSource(greenieUri!!)

                        exoPlayer.prepare(extractorMediaSource)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        context?.let { Toast.makeText(it, R.string.error_create_smashup, Toast.LENGTH_LONG).show() }
                        view?.findViewById<ActivityIndicator>(R.id.activityIndicator)?.hide()
                        view?.keepScreenOn = false
                    }
                }

                // If the text is the same as at the last render, the existing greenieUri is reused
                // and rendering is skipped.
                if (previousGreenieText == greenieText) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post { playGreenie() }
                    return@Thread
                }

                // Cleared before rendering, so a share or save during the render can't pick up the
                // file made from older text.
                greenieUri = null

                // The renderers may call back on any thread, so delivery is posted to the main
                // looper. A null file means rendering failed: a toast is shown, the indicator is
                // hidden and greenieUri stays null.
                val deliver: (File?) -> Unit = {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        if (it != null) {
                            Log.v("Greenie", "Generated: $it (${it.length()} bytes)")
                            greenieUri = Uri.fromFile(it)
                            previousGreenieText = greenieText

                            playGreenie()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.error_create_smashup,
                                Toast.LENGTH_LONG
                            ).show()
                            view?.findViewById<ActivityIndicator>(R.id.activityIndicator)?.hide()
                            view?.keepScreenOn = false
                        }
                    }
                }

                // The smash-up id selects the renderer. Santa also takes the ids of the current
                // selections under keys c1 and c2, and both must be non-null when this runs.
                if (smashUp.id == "3499567") {
                    val greenie = Greenie()
                    greenie.customize(context!!, greenieText, deliver)
                } else if (smashUp.id == "3499577") {
                    val xmasPups = XmasPups(context!!)
                    xmasPups.customize(greenieText, deliver)
                } else if (smashUp.id == "3488998") {
                    val santa = Santa(context!!)
                    santa.customize(
                        greenieText,
                        smashUp.selection.get("c1")!!.id,
                        smashUp.selection.get("c2")!!.id,
                        deliver
                    )
                }
            }

            thread.start()
        } else {
            // Fixed-choice path. On failure, response is a message and is shown as is; on success
            // it is the preview URL.
            PlaylistAPI.getPreviewURL(this.smashUp) { response, success ->
                if (!success) {
                    // The user may have left the card before the answer came.
                    context?.let { Toast.makeText(it, response, Toast.LENGTH_LONG).show() }
                    view?.findViewById<ActivityIndicator>(R.id.activityIndicator)?.hide()
                    view?.keepScreenOn = false
                    return@getPreviewURL
                }

                val thread = Thread {

                    var uri = response

                    // A URL that begins with // is given the https: scheme in front.
                    if (uri.startsWith("//")) {
                        uri = "https:$uri"
                    }

                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        try {
                            val userAgent =
                                Util.getUserAgent(
                                    requireContext(),
                                    getString(R.string.app_name)
                                )

                            // This is the MediaSource representing the media to be played.
                            val videoSource =
                                HlsMediaSource.Factory(DefaultDataSourceFactory(requireContext(), userAgent))
                                    .setPlaylistParserFactory(DefaultHlsPlaylistParserFactory())
                                    .createMediaSource(Uri.parse(uri))

                            // Prepare the player with the source.
                            exoPlayer.prepare(videoSource)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                thread.start()
            }
        }
    }

    /**
     * Runs on every READY. Starting playback and swapping the thumbnail for the video change
     * nothing the second time, but the controls reappear and their fade restarts.
     */
    private fun playPreview() {
        exoPlayer.playWhenReady = true

        requireView().findViewById<ActivityIndicator>(R.id.activityIndicator).hide()
        requireView().findViewById<PlayerView>(R.id.cardVideoView).visibility =
            View.VISIBLE
        requireView().findViewById<ImageView>(R.id.thumbnailImage).visibility = View.GONE

        showStopExpandControl()
    }

    /**
     * Readings are forwarded only while shouldHandleSensorChanges is set; enable and disable
     * decide whether readings arrive at all.
     */
    private fun initializeOrientationListener() {
        orientationEventListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation : Int) {
                if (shouldHandleSensorChanges) {
                    handleOrientationChange(orientation)
                }
            }
        }
    }

    /**
     * Readings are degrees 0 to 359, or ORIENTATION_UNKNOWN (-1). For example, 270 enters
     * landscape when not fullscreen, 0 while fullscreen returns to portrait, and -1 changes
     * nothing. Each switch suspends the sensor for 4 s.
     */
    private fun handleOrientationChange(orientation: Int) {
        // Tilting the device between 220 and 300 degrees counts as landscape
        val shouldEnterLandscape = orientation <= 300 && orientation >= 220
        val shouldMinimize = { !shouldEnterLandscape && isFullscreen && orientation != OrientationEventListener.ORIENTATION_UNKNOWN }

        if (shouldEnterLandscape && !isFullscreen) {
            suspendOrientationListener()
            switchToLandscape()
        } else if (shouldMinimize()) {
            suspendOrientationListener()
            switchToPortrait()
        }
    }

    /**
     * Also runs as the delayed callback from suspendOrientationListener. Because it checks
     * shouldHandleSensorChanges, a reset during the 4 s pause keeps the sensor off.
     */
    private fun enableOrientationListener() {
        if (shouldHandleSensorChanges && orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }
    }

    /**
     * Alpha is set back to 1 before the fades start. Otherwise a second call would animate from 0
     * to 0 and the buttons would stay invisible.
     */
    private fun showStopExpandControl() {
        requireView().findViewById<ImageButton>(R.id.videoPlayButton).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.videoStopButton).alpha = 1f
        requireView().findViewById<ImageButton>(R.id.videoStopButton).visibility = View.VISIBLE

        requireView().findViewById<ImageButton>(R.id.videoExpandCollapseButton).alpha = 1f
        requireView().findViewById<ImageButton>(R.id.videoExpandCollapseButton).visibility =
            View.VISIBLE

        stopButtonAnimation.start()
        expandButtonAnimation.start()
    }

    /**
     * The sensor is disabled before the portrait switch, so a reading can't flip the screen back.
     * The fades are cancelled before the buttons are hidden, so a pending fade can't act later.
     * The video view becomes INVISIBLE, while the stop and expand buttons become GONE.
     */
    override fun reset() {
        shouldHandleSensorChanges = false

        orientationEventListener.disable()
        switchToPortrait()

        stopButtonAnimation.cancel()
        expandButtonAnimation.cancel()

        stopPlayer()

        requireView().findViewById<ImageButton>(R.id.videoStopButton).visibility = View.GONE
        requireView().findViewById<PlayerView>(R.id.cardVideoView).visibility =
            View.INVISIBLE

        requireView().findViewById<ImageButton>(R.id.videoExpandCollapseButton).visibility =
            View.GONE

        requireView().findViewById<ImageView>(R.id.thumbnailImage).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.videoPlayButton).visibility = View.VISIBLE
    }

    /**
     * stop drops the prepared media, so the next play has to prepare from scratch.
     */
    private fun stopPlayer() {
        exoPlayer.playWhenReady = false
        exoPlayer.stop()
    }

    /**
     * Builds the list adapter with a row-tap callback and a text callback, then sets up the
     * picker. It is skipped when the fragment is detached or not added.
     */
    fun onCustomizationsReady(smashUp: SmashUp) {
        if (requireView().findViewById<ListView>(R.id.customizationListView) != null && !isDetached && isAdded) {
            val onCustomizationClicked =
                View.OnClickListener { view ->
                    val position = view.tag as Int

                    // Row 0 is the free-text row. Tapping it clears the entered text, the rendered
                    // file and the text field before the picker opens.
                    if (position == 0) {
                        useGreenieText = false
                        greenieText = ""
                        previousGreenieText = ""
                        greenieUri = null
                        (view.parent as? ViewGroup)?.findViewById<EditText>(R.id.greenieText)?.text?.clear()
                    }

                    showChoicePickerAt(position)
                }

            // Compares the entered text, ignoring case, with every choice of the first
            // customization. For example, "Snow" matches a choice valued "snow" and selects it.
            // Unmatched text switches to free-text mode and clears that key's selection.
            val onGreenieTextEntered: (String) -> Unit =
                {
                    val value = it.toLowerCase()
                    val customization = this.customizations[0]
                    var validFixedChoice = false
                    for (group in customization.choiceGroups) {
                        for (choice in group.choices) {
                            val choiceValue = choice.value.toLowerCase()
                            if (choiceValue == value) {
                                smashUp.selection[customization.key] = choice
                                validFixedChoice = true
                            }
                        }
                    }

                    if (validFixedChoice) {
                        useGreenieText = false
                        greenieText = ""
                        previousGreenieText = ""
                    } else {
                        useGreenieText = true
                        this.greenieText = it
                        smashUp.selection[customization.key] = null
                    }

                    (requireView().findViewById<ListView>(R.id.customizationListView).adapter as CustomizationAdapter).apply {
                        notifyDataSetChanged()
                        greenieText = this@VideoFragment.greenieText
                    }

                    if (isCustomizationCompleted()) {
                        preparePreview()
                    }
                }

            requireView().findViewById<ListView>(R.id.customizationListView).adapter =
                CustomizationAdapter(
                    context!!,
                    smashUp,
                    customizations,
                    onCustomizationClicked,
                    onGreenieTextEntered
                )
            setupChoicePicker(smashUp)
        }
    }

    /**
     * Prepares the picker for this smash-up. Previous and next step through customizations, and
     * Done slides the picker away and starts a preview if every customization is filled.
     */
    private fun setupChoicePicker(smashUp: SmashUp) {
        this.requireView().findViewById<ChoicePickerView>(R.id.choicePicker).initialize(smashUp)

        this.requireView().findViewById<ImageButton>(R.id.choicePickerPreviousButton)
            .setOnClickListener {
                showChoicePickerAt(currentCustomizationIndex - 1)
                updateChoiceNavigationButtons()
            }

        this.requireView().findViewById<ImageButton>(R.id.choicePickerNextButton)
            .setOnClickListener {
                showChoicePickerAt(currentCustomizationIndex + 1)
                updateChoiceNavigationButtons()
            }

        this.requireView().findViewById<Button>(R.id.choicePickerDoneButton).setOnClickListener {
            hideChoicePicker()
            if (isCustomizationCompleted()) {
                preparePreview()
            }
        }
    }

    /**
     * Slides the content up by its height minus 200 dp. For example, with 1600 px of content and
     * 200 dp = 600 px at 3x density, it moves up 1000 px. The list's tag carries the open index
     * for the adapter.
     */
    private fun showChoicePickerAt(index: Int) {
        currentCustomizationIndex = index

        this.requireView().findViewById<ChoicePickerView>(R.id.choicePicker).tag =
            currentCustomizationIndex
        this.requireView().findViewById<ChoicePickerView>(R.id.choicePicker)
            .configureForCustomization(customizations[currentCustomizationIndex])
        this.requireView().findViewById<LinearLayout>(R.id.choicePickerView).visibility =
            View.VISIBLE

        val shift = requireView().findViewById<ConstraintLayout>(R.id.contentView).height.toFloat() - ImageUtils.convertDpToPx(200f)
        val animation = ObjectAnimator.ofFloat(
            this.requireView().findViewById<ConstraintLayout>(R.id.contentView),
            "translationY",
            -shift
        )
        animation.duration = 300
        animation.start()

        this.requireView().findViewById<ListView>(R.id.customizationListView)
            .smoothScrollToPosition(currentCustomizationIndex)

        this.requireView().findViewById<ListView>(R.id.customizationListView).tag =
            currentCustomizationIndex
        (this.requireView().findViewById<ListView>(R.id.customizationListView).adapter as CustomizationAdapter).notifyDataSetChanged()
        updateChoiceNavigationButtons()
    }

    /**
     * With 3 customizations, index 0 disables previous and index 2 disables next. With only 1,
     * both are disabled.
     */
    private fun updateChoiceNavigationButtons() {
        val last = customizations.size - 1

        this.requireView().findViewById<ImageButton>(R.id.choicePickerPreviousButton).isEnabled =
            currentCustomizationIndex > 0
        this.requireView().findViewById<ImageButton>(R.id.choicePickerNextButton).isEnabled =
            currentCustomizationIndex < last
    }

    /**
     * Slides the content back into place and hides the picker. Setting the list tag to -1 tells
     * the adapter that no row is open.
     */
    private fun hideChoicePicker() {
        val animation =
            ObjectAnimator.ofFloat(
                this.requireView().findViewById<ConstraintLayout>(R.id.contentView),
                "translationY",
                0f
            )
        animation.duration = 300
        animation.start()

        (this.requireView().findViewById<ListView>(R.id.customizationListView).adapter as CustomizationAdapter).notifyDataSetChanged()

        this.requireView().findViewById<LinearLayout>(R.id.choicePickerView).visibility = View.GONE
        this.requireView().findViewById<ListView>(R.id.customizationListView).tag = -1
        (this.requireView().findViewById<ListView>(R.id.customizationListView).adapter as CustomizationAdapter).notifyDataSetChanged()
    }

    /**
     * Every key needs a selection, except c0 when free text stands in for it. An empty list counts
     * as complete.
     */
    override fun isCustomizationCompleted(): Boolean {
        for (customization in customizations) {
            if (smashUp.selection[customization.key] == null) {
                if (customization.key == "c0" && useGreenieText) {
                    continue
                }

                return false
            }
        }

        return true
    }

    /**
     * Reads the current configuration rather than isFullscreen, so it reflects the screen's actual
     * orientation.
     */
    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Handler() binds to the calling thread's looper, which is the main thread here. The re-enable
     * runs 4 s later and still checks the sensor gate.
     */
    private fun suspendOrientationListener() {
        orientationEventListener.disable()
        Handler().postDelayed({ enableOrientationListener() }, 4000)
    }

    /**
     * Locks the activity to landscape, hides the system bars and stretches the video container and
     * player. It also hides the toolbar, prompt, list and share actions, and switches the button
     * icon to collapse.
     */
    private fun switchToLandscape() {
        isFullscreen = true
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val decorView = requireActivity().window.decorView
        val uiOptions = (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)

        decorView.systemUiVisibility = uiOptions

        requireView().findViewById<ConstraintLayout>(R.id.videoContainer).layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        requireView().findViewById<PlayerView>(R.id.cardVideoView).layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        requireActivity().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.promptTextView).visibility = View.GONE
        requireView().findViewById<ListView>(R.id.customizationListView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.shareActions).visibility = View.GONE
        requireView().findViewById<PlayerView>(R.id.cardVideoView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        requireView().findViewById<ImageView>(R.id.thumbnailImage).scaleType = ImageView.ScaleType.FIT_CENTER

        requireView().findViewById<ImageButton>(R.id.videoExpandCollapseButton).background =
            requireActivity().getDrawable(
                R.drawable.collapse
            )
    }

    /**
     * An IllegalStateException from the orientation request is swallowed, and the layout is
     * restored anyway. A height of 0 with MATCH_PARENT width lets the layout's constraints size
     * the player again.
     */
    private fun switchToPortrait() {
        if (isFullscreen) {
            try {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            catch (e: IllegalStateException) {

            }
        }

        isFullscreen = false

        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        requireView().findViewById<ConstraintLayout>(R.id.videoContainer).layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        requireView().findViewById<PlayerView>(R.id.cardVideoView).layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        requireView().findViewById<PlayerView>(R.id.cardVideoView).layoutParams.height = 0

        requireView().findViewById<ImageButton>(R.id.videoExpandCollapseButton).background =
            requireActivity().getDrawable(
                R.drawable.enlarge
            )
        requireView().findViewById<ImageView>(R.id.thumbnailImage).scaleType = ImageView.ScaleType.CENTER_CROP

        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.promptTextView).visibility = View.VISIBLE
        requireView().findViewById<ListView>(R.id.customizationListView).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.shareActions).visibility = View.VISIBLE
        requireView().findViewById<PlayerView>(R.id.cardVideoView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }

    /**
     * Tag for the progress indicator that share shows and hides.
     */
    companion object {
        var TAG = "VideoFragment"
    }

    /**
     * Shows progress and lets the sender download, then passes the URL to shareToApps or the
     * message to an error dialog. Progress is hidden in both cases.
     */
    override fun share(sender: CardSender) {
        ActivityIndicatorFragment.showProgress(fragmentManager, TAG)
        sender.download(context, object : DownloadListener {
            // A sender may answer from its worker thread, so both answers go to the main thread.
            override fun onDownloadComplete(url: String) {
                activity?.runOnUiThread {
                    ActivityIndicatorFragment.hideProgress(this@VideoFragment.fragmentManager, TAG)
                    shareToApps(sender, url)
                }
            }

            override fun onDownloadFailed(message: String) {
                activity?.runOnUiThread {
                    ActivityIndicatorFragment.hideProgress(this@VideoFragment.fragmentManager, TAG)
                    showSendErrorDialog(message)
                }
            }
        })
    }
}
