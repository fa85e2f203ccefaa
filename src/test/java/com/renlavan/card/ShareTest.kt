/*
 * Robolectric tests of the card screen's sending paths: the share link, save-and-share of the
 * video, the free-send count and the subscription gate, the rate and success alerts, and the alert
 * for an unfinished customisation. Each test first calls open, which registers one app that
 * accepts text and video shares and waits for the customisation list and the flags. The tests then
 * drive the views with choose, send and complete. send taps a button and returns the chooser the
 * activity started for a result, and complete plays the system's part once an app is picked. The
 * tests seed and read the send count and the rated flag in one shared preferences file.
 */
package com.renlavan.card

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.localytics.android.Localytics
import com.renlavan.ActivityIndicatorFragment
import com.renlavan.Catalog
import com.renlavan.Host
import com.renlavan.R
import com.renlavan.StandIn
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.auth.SignInFragment
import com.renlavan.blockade.Flag
import com.renlavan.loadCategories
import com.renlavan.subscription.SubscriptionFragment
import com.renlavan.widget.choicepicker.ChoicePickerListView
import com.renlavan.widget.choicepicker.ChoicePickerView
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each access fetches the preferences again and sees what the card
     * committed.
     */
    private val prefs get() = app.getSharedPreferences("com.renlavan.card.prefs", Context.MODE_PRIVATE)
    /**
     * This is the only component that accepts shares. complete reports it as the chosen target,
     * and its package then appears as Method in the share event.
     */
    private val messages = ComponentName("com.example.messages", "com.example.messages.Compose")

    /** A phone with one app that takes shared text and videos; the card opened as MainActivity opens it. */
    private fun open(id: String): CardActivity {
        shadowOf(app.packageManager).addActivityIfNotPresent(messages)
        shadowOf(app.packageManager).addIntentFilterForActivity(messages,
            IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain"); addDataType("video/*") })
        Host.startProviders()
        AnalyticsManager.initialize(app)
        Purchases.configure(app, app.getString(R.string.revenue_cat_api_key))
        // Searches every category's content for the id; first throws if no catalog entry has it.
        val content = Catalog.Loader.loadCategories(app).categories.flatMap { it.content }.first { it.id == id }
        // Clears flags left by an earlier test, so Flag.hasFlags below turns true only after this
        // card's blockade has loaded its own.
        Flag.removeAll()
        val activity = Robolectric.buildActivity(CardActivity::class.java,
            Intent(app, CardActivity::class.java).putExtra("content", content as Parcelable)).setup().get()
        // the card's blockade loads the stand-in's flags
        StandIn.idleUntil { activity.findViewById<ListView>(R.id.customizationListView).adapter != null && Flag.hasFlags() }
        frame()
        return activity
    }

    /**
     * Moves the main looper's clock on by 100 ms and runs the posted work and animation steps due
     * in that time. Every helper below calls it after it acts.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun CardActivity.tap(id: Int) = findViewById<android.view.View>(id).performClick().also { frame() }
    /**
     * The picker's list is its first child. performItemClick selects by position and passes the
     * position as the id.
     */
    private fun CardActivity.pick(position: Int) = (findViewById<ChoicePickerView>(R.id.choicePicker).getChildAt(0) as ChoicePickerListView)
        .performItemClick(null, position, position.toLong()).also { frame() }

    /** Ruby, Conga Line unless other choices are given. */
    private fun CardActivity.choose(first: Int = 5, second: Int = 2) {
        // Opens the first row's picker. pick(first) fills the first step, Next moves to the
        // second, and Done closes the picker. With the defaults 5 and 2, the share link carries
        // dp-ruby/dp-conga.
        findViewById<ListView>(R.id.customizationListView).getChildAt(0).findViewById<Button>(R.id.dropdownButton).performClick()
        frame(); pick(first); tap(R.id.choicePickerNextButton); pick(second); tap(R.id.choicePickerDoneButton)
    }

    /** Taps the button and gives the chooser that the app starts. */
    private fun CardActivity.send(button: Int = R.id.shareButton): Intent {
        tap(button)
        // The link or file may be made off the main thread, so this waits until something has been
        // started for a result. peek leaves that intent in the queue.
        StandIn.idleUntil(90) { shadowOf(this).peekNextStartedActivityForResult() != null }
        // Taking the intent removes it from the queue, so a later send or peek sees only what was
        // started after it.
        return shadowOf(this).nextStartedActivityForResult.intent.also { assertEquals(Intent.ACTION_CHOOSER, it.action) }
    }

    /** What the system does once the user picks an app: it tells the app which, then returns from the chooser. */
    private fun CardActivity.complete(chooser: Intent) {
        // Android 15 hands the chooser's result to the sender under its newer name
        (chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER) ?: chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER))!!
            .sendIntent(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, messages), null, null)
        // The chosen-component broadcast is handled before the chooser returns, in the system's
        // order.
        frame()
        // The chooser's startActivityForResult is answered with RESULT_OK. The share event and the
        // follow-up dialog come after this.
        shadowOf(this).receiveResult(chooser, Activity.RESULT_OK, null)
        frame()
    }

    /**
     * Casts the newest dialog and throws if none was shown or it is not an AppCompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun shareLinkGoesThroughTheChooserAndItsReportThenTheRaterOpensTheStore() {
        val activity = open("4100101")
        activity.choose()
        // Seeds nine earlier free sends, so this send makes the count 10. The rate prompt is
        // expected after it completes.
        prefs.edit().putInt("free_card_send_count", 9).commit()
        val chooser = activity.send()
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", link.action to link.type)
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://www.display-host.example/display/v2/4100101/dp-ruby/dp-conga"))
        // The count goes up when the chooser starts, before any app is picked.
        assertEquals(10, prefs.getInt("free_card_send_count", 0))

        activity.complete(chooser)
        assertEquals("event:share {Occasion=, User Type=free user, Content ID=4100101, Method=com.example.messages, Action=success, Label=}",
            Localytics.tags.last { it.startsWith("event:share ") })
        assertEquals(app.getString(R.string.alert_rate_app_message), dialog().message())
        // The positive button opens the store listing and records that the app was rated.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { frame() }
        val store = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_VIEW to Uri.parse("market://details?id=com.renlavan"), store.action to store.data)
        assertTrue(prefs.getBoolean("app_has_rated", false))
    }

    @Test
    fun aLegacyCardsLinkComesAtOnceFromItsWorkerAndTheIndicatorIsStillHidden() {
        val activity = open("4100102")
        activity.choose(0, 1) // Red, Hip Hip Hooray
        // The show is queued on the main thread; the worker makes the link without a request and answers first.
        activity.findViewById<android.view.View>(R.id.shareButton).performClick()
        // Real time for the worker thread. frame then runs the queued show and its hide together,
        // so no indicator fragment is left.
        Thread.sleep(1000)
        frame()
        assertNull(activity.supportFragmentManager.findFragmentByTag(VideoFragment.TAG))
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .contains("https://www.display-host.example/display/v1/4100102/bl-red/bl-yay"))
        activity.complete(chooser)
        // Neutral closes the rate prompt. The second send checks that this card again shows no
        // indicator.
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick().also { frame() }
        activity.send()
        assertNull(activity.supportFragmentManager.findFragmentByTag(VideoFragment.TAG))
    }

    @Test
    fun aHideThatComesBeforeItsShowsAddHasRunStillRemovesThatIndicator() {
        val manager = open("4100101").supportFragmentManager
        // Both calls happen before the looper runs, so the hide is issued while the show's
        // fragment add is still pending. idle then runs both.
        ActivityIndicatorFragment.showProgress(manager, VideoFragment.TAG)
        ActivityIndicatorFragment.hideProgress(manager, VideoFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.findFragmentByTag(VideoFragment.TAG))
    }

    @Test
    fun pastTheFreeSendsTheSubscriptionOpensInsteadUnlessTheUserPays() {
        // This status enables app.activation.enabled. With it on, one completed free send is
        // enough for the next tap to open the subscription screen instead of the chooser.
        val activity = StandIn.withStatus("""{"item":{"status":"ok","flags":{"app.activation.enabled":true}}}""") { open("4100101") }
        activity.choose()
        activity.complete(activity.send())
        assertEquals(1, prefs.getInt("free_card_send_count", 0))

        activity.tap(R.id.shareButton)
        StandIn.idleUntil { activity.supportFragmentManager.findFragmentByTag(SubscriptionFragment.TAG) != null }
        // No chooser was started for this tap.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        // Back closes the topmost screen: the sign-in shown over the subscription screen.
        activity.showSignIn()
        frame()
        activity.onBackPressed()
        frame()
        // Of the two tags, only the subscription is still attached. Back removed the sign-in and
        // nothing beneath it.
        assertEquals(listOf(SubscriptionFragment.TAG), listOf(SignInFragment.TAG, SubscriptionFragment.TAG)
            .filter { activity.supportFragmentManager.findFragmentByTag(it) != null })

        // Grants the entitlement for the rest of the test. finally clears it, so other tests start
        // unpaid.
        Purchases.setPaidEntitlementForTesting(app.getString(R.string.revenue_cat_entitlement_id))
        try {
            val chooser = activity.send()
            // A paid send leaves the free count at 1.
            assertEquals(1, prefs.getInt("free_card_send_count", 0))
            // With the app marked as rated, the rate prompt stays away and the success alert is
            // the dialog shown.
            prefs.edit().putBoolean("app_has_rated", true).commit()
            activity.complete(chooser)
            assertEquals(app.getString(R.string.alert_send_success_message), dialog().message())
        } finally {
            Purchases.setPaidEntitlementForTesting(null)
        }
    }

    @Test
    fun saveAndShareCopiesTheVideoIntoAMovAndSendsItsFileAndAFailedCopyShowsTheError() {
        val activity = open("4100101")
        activity.choose()
        val video = activity.send(R.id.saveButton).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "video/*", video.action to video.type)
        val uri = video.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI is also set as the intent's data.
        assertEquals(uri, video.data)
        // The copy sits directly in the cache dir, under the URI's last segment.
        val file = File(app.cacheDir, uri.lastPathSegment!!)
        assertTrue(file.name.endsWith("localhost:8080_hls_4100101_dp-ruby_dp-conga.mov"))
        // In an ISO media file, bytes 4 to 8 hold the ftyp box type, so the copy is a MOV/MP4
        // container.
        assertEquals("ftyp", String(file.readBytes().copyOfRange(4, 8)))

        // With no active network the next copy fails, and the error alert appears instead of a
        // chooser.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.tap(R.id.saveButton)
        StandIn.idleUntil(30) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(app.getString(R.string.error_create_smashup), dialog().message())
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }

    @Test
    fun anUnfinishedCustomisationStopsTheSendWithItsAlert() {
        val activity = open("4100101")
        // Nothing has been chosen, so both buttons must stop at the same alert.
        for (button in listOf(R.id.shareButton, R.id.saveButton)) {
            activity.tap(button)
            assertTrue(dialog().isShowing)
            assertEquals(app.getString(R.string.alert_customization_message), dialog().message())
            dialog().dismiss()
        }
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        // A refused send does not count toward the free sends.
        assertEquals(0, prefs.getInt("free_card_send_count", 0))
    }
}
