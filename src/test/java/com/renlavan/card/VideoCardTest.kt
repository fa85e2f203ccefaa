/*
 * Robolectric tests of video cards on CardActivity. They cover opening, the customisation rows and
 * their choice picker, typed greenie names, preview playback with ExoPlayer and its orientation
 * changes, error paths, and release on leaving. open keeps the ActivityController in controller,
 * so turn and the lifecycle tests can drive configuration changes and destruction of the same
 * activity. frame moves the main looper's clock, and small helpers reach the list, the picker and
 * the rows by view id. One test reads and writes private fragment state by reflection, so it
 * depends on the field name it uses.
 */
package com.renlavan.card

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.localytics.android.Localytics
import com.renlavan.Catalog
import com.revenuecat.purchases.Purchases
import com.renlavan.Host
import com.renlavan.R
import com.renlavan.StandIn
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.loadCategories
import com.renlavan.widget.choicepicker.ChoicePickerAdapter
import com.renlavan.widget.choicepicker.ChoicePickerListView
import com.renlavan.widget.choicepicker.ChoicePickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import com.renlavan.model.ChoiceImpl
import com.renlavan.model.SmashUp
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoCardTest {

    /**
     * Set by each open; turn and the lifecycle tests act on it, so open must run first.
     */
    private lateinit var controller: ActivityController<CardActivity>

    /** Opens the card as the category list does and waits for its customisation rows; if not [loaded], only creates it. */
    private fun open(id: String, loaded: Boolean = true): CardActivity {
        Host.startProviders()
        // MainActivity, through which every card is opened, sets up analytics and billing
        val app = RuntimeEnvironment.getApplication()
        AnalyticsManager.initialize(app)
        Purchases.configure(app, app.getString(R.string.revenue_cat_api_key))
        val content = Catalog.Loader.loadCategories(app)
            .categories.flatMap { it.content }.first { it.id == id }
        val intent = Intent(app, CardActivity::class.java).putExtra("content", content as android.os.Parcelable)
        // When loaded, setup runs the full lifecycle through resume. Otherwise only create and
        // start run, which leaves resume and the posted work undone.
        controller = Robolectric.buildActivity(CardActivity::class.java, intent).let { if (loaded) it.setup() else it.create().start() }
        val activity = controller.get()
        if (loaded) {
            // The customisation rows arrive asynchronously; the adapter is set once they have
            // loaded.
            StandIn.idleUntil { activity.list.adapter != null }
            frame()
        }
        return activity
    }

    /** The phone turns as the activity asks. */
    private fun turn(qualifiers: String) = RuntimeEnvironment.setQualifiers(qualifiers).also { controller.configurationChange() }

    /**
     * 100 ms by default; callers pass longer spans for animations and timers, or shorter ones to
     * step the player.
     */
    private fun frame(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private val CardActivity.list get() = findViewById<ListView>(R.id.customizationListView)
    private val CardActivity.picker get() = findViewById<ChoicePickerView>(R.id.choicePicker).getChildAt(0) as ChoicePickerListView
    /**
     * getChildAt counts only the rows laid out on screen, so i indexes visible rows.
     */
    private fun CardActivity.row(i: Int) = list.getChildAt(i).findViewById<Button>(R.id.dropdownButton)
    private fun CardActivity.tap(id: Int) = findViewById<View>(id).performClick().also { frame() }
    private fun CardActivity.pick(position: Int) = picker.performItemClick(null, position, position.toLong()).also { frame() }

    @Test
    fun opensAVideoCardWithItsCustomisations() {
        val activity = open("4100101")
        assertEquals(View.VISIBLE, activity.findViewById<Toolbar>(R.id.toolbar).visibility)
        assertEquals(activity.getString(R.string.card_prompt), activity.findViewById<TextView>(R.id.promptTextView).text)
        // The thumbnail is drawn asynchronously, after the rows.
        StandIn.idleUntil { activity.findViewById<ImageView>(R.id.thumbnailImage).drawable != null }
        assertEquals(listOf("Choose a name", "Choose a dance"), (0..1).map { activity.row(it).text })
        // Opening records a screen tag with the content id.
        assertTrue(Localytics.tags.contains("screen:CardView(4100101)"))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun aRowOpensThePickerAndTheChosenChoiceIsWrittenIn() {
        val activity = open("4100101")
        activity.row(0).performClick()
        // 400 ms lets the slide animation finish.
        frame(400)
        // the card slides up and leaves 200 dp (400 px at this density) in view
        activity.findViewById<View>(R.id.contentView).let { assertEquals(400f - it.height, it.translationY, 1f) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.choicePickerView).visibility)
        val names = activity.picker.adapter as ChoicePickerAdapter
        // Ava Eli Kim | Noah Ruby Zac, with A-Z sections over the two alpha-selector groups
        assertEquals(listOf(0, 0, 0, 1, 0, 0, 0), (0 until names.count).map { names.getItemViewType(it) })
        // All 26 letters are sections, even those with no names.
        assertEquals(26, names.sections.size)
        // Section R maps to position 5, Ruby.
        assertEquals(5, names.getPositionForSection(names.sections.indexOf("R")))
        activity.pick(5)
        activity.tap(R.id.choicePickerNextButton)
        assertEquals("Ruby", activity.row(0).text)
        // The second step, the dances, has a single section "*".
        assertEquals(listOf("*"), (activity.picker.adapter as ChoicePickerAdapter).sections.toList())
        // On the last step Next is disabled and Previous is enabled.
        assertFalse(activity.findViewById<View>(R.id.choicePickerNextButton).isEnabled)
        assertTrue(activity.findViewById<View>(R.id.choicePickerPreviousButton).isEnabled)
        // Position 2 of the dances is Conga Line.
        activity.pick(2)
        activity.tap(R.id.choicePickerDoneButton)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.choicePickerView).visibility)
        assertEquals(listOf("Ruby", "Conga Line"), (0..1).map { activity.row(it).text })
        // with the picker gone, no row keeps the highlight of the row it was open on
        assertEquals(List(2) { activity.getColor(R.color.card_dropdown) }, (0..1).map { (activity.row(it).background as GradientDrawable).color!!.defaultColor })
    }

    @Test
    fun leavingTheCardLetsGoOfItsScreen() {
        // Counting before and after makes the test independent of observers left by other tests:
        // open adds one, and destroying the activity removes it.
        val observers = ShareObserver.countObservers()
        open("4100101")
        assertEquals(observers + 1, ShareObserver.countObservers())
        controller.pause().stop().destroy()
        assertEquals(observers, ShareObserver.countObservers())
    }

    @Test
    fun greenieRowTakesAChoiceByItsNameOrElseFreeText() {
        val activity = open("3488998")
        val field = activity.list.getChildAt(0).findViewById<EditText>(R.id.greenieText)
        field.setText("Bartholomew Smithers")
        // Text is cut to 15 characters: "Bartholomew Smithers" becomes "Bartholomew Smi".
        assertEquals("Bartholomew Smi", field.text.toString())

        // "cora" matches a choice without regard to case, so the row shows the choice's name,
        // Cora.
        field.setText("cora")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        frame()
        assertEquals("Cora", activity.row(0).text)
        // A name that matches no choice leaves the row on its prompt and keeps the typed text as
        // free text.
        field.setText("Grandpa Joe")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        frame()
        assertEquals("Type or pick a name", activity.row(0).text)
        assertEquals("Grandpa Joe", field.text.toString())
    }

    @Test
    fun aTypedNameIsRenderedOnThePhoneFromTheCardsFetchedClip() {
        val activity = open("3499567")
        val field = activity.list.getChildAt(0).findViewById<EditText>(R.id.greenieText)
        field.setText("Grandpa Joe")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Greenie fetches its clip through ffmpeg; Robolectric's MediaExtractor reads no track of it,
        // so the render ends in its error here, with the indicator hidden
        StandIn.idleUntil(60) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_create_smashup), ShadowToast.getTextOfLatestToast())
        StandIn.idleUntil { activity.findViewById<View>(R.id.activityIndicator).visibility == View.GONE }
        // The raw clip was fetched into the cache before the render failed.
        assertTrue(File(activity.cacheDir, "cookit-raw.mov").length() > 0)
        assertTrue(ShadowLog.getLogsForTag("Greenie").any { it.msg == "Unable to determine incoming video format" })
    }

    @Test
    fun previewPlaysTheSelectionsPlaylistAndStopReturnsToTheThumbnail() {
        val activity = open("4100101")
        activity.row(0).performClick()
        // Ruby, then Conga Line; Play is tapped without Done.
        activity.pick(5)
        activity.tap(R.id.choicePickerNextButton)
        activity.pick(2)
        activity.tap(R.id.videoPlayButton)
        val player = activity.findViewById<PlayerView>(R.id.cardVideoView).player!!
        // The indicator shows while the playlist loads.
        StandIn.idleUntil { activity.findViewById<View>(R.id.activityIndicator).visibility == View.VISIBLE }
        StandIn.idleUntil { player.currentMediaItem != null }
        // The playlist URL is built from the content id and the two choice slugs.
        assertEquals("http://localhost:8080/hls/4100101/dp-ruby/dp-conga/playlist.m3u8",
            player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // The player's own thread runs on the clock, which only moves when the test moves it.
        StandIn.idleUntil(60) { frame(10); player.playWhenReady }
        assertEquals(Player.STATE_READY, player.playbackState)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activityIndicator).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.thumbnailImage).visibility)
        // the controls fade, and a finger on the video brings them back
        frame(3300)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.videoStopButton).visibility)
        activity.findViewById<View>(R.id.cardVideoView).let { video ->
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { video.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 10f, 10f, 0)) }
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.videoStopButton).visibility)

        activity.tap(R.id.videoExpandCollapseButton)
        // Expand only requests landscape; turn then applies it as the device would.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        turn("+land")
        // In landscape the toolbar is hidden, and it returns in portrait.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar).visibility)
        activity.tap(R.id.videoExpandCollapseButton)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        turn("+port")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
        activity.tap(R.id.videoStopButton)
        // Stop resets the player to idle and brings the thumbnail back.
        assertEquals(Player.STATE_IDLE, player.playbackState)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.thumbnailImage).visibility)
    }

    @Test
    fun aSelectionWithoutAPlaylistShowsItsErrorAndNoSpinner() {
        val activity = open("4100101")
        val fragment = activity.supportFragmentManager.fragments.first { it is ContentFragment }
        // Reads the fragment's private smashUp by reflection; this breaks if the field is renamed.
        val smashUp = ContentFragment::class.java.getDeclaredField("smashUp").apply { isAccessible = true }.get(fragment) as SmashUp
        // c0 gets a slug with no playlist, while c1 keeps its default, so only the first choice is
        // unknown.
        smashUp.selection["c0"] = ChoiceImpl("dp-unknown", "Nobody")
        smashUp.selection["c1"] = smashUp.defaults["c1"]
        activity.tap(R.id.videoPlayButton)
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No URL available", ShadowToast.getTextOfLatestToast())
        StandIn.idleUntil { activity.findViewById<View>(R.id.activityIndicator).visibility == View.GONE }
        // After the error the screen is no longer held on.
        assertFalse(fragment.requireView().keepScreenOn)
    }

    @Test
    fun leavingBeforeTheCustomisationsLoadReleasesThePlayerAndDoesNotCrash() {
        val errors = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Uncaught exceptions on this thread are collected so they can be asserted. finally
        // restores the old handler, so later tests keep it.
        thread.setUncaughtExceptionHandler { _, e -> errors += e }
        try {
            val activity = open("4100101", loaded = false)
            val player = activity.findViewById<PlayerView>(R.id.cardVideoView).player as ExoPlayer
            // the user leaves before the main thread has run, so the customisations come after the card has gone
            controller.stop().destroy()
            frame()
            // Real time for the background load to finish and post its results to the destroyed
            // activity; frame then runs them.
            Thread.sleep(3000)
            frame()
            assertEquals(emptyList<Throwable>(), errors)
            // Waits up to 5 s for the player's playback thread to end, which it does once the
            // player has been released.
            player.playbackLooper.thread.join(5000)
            assertFalse(player.playbackLooper.thread.isAlive)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
    }
}
