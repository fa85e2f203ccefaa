/*
 * Robolectric tests of talking and selfie cards: CardActivity shows a WebView page and runs its
 * steps in a nav host. The Page shadow records each script the app evaluates, so tests can check
 * what the app asked of the page. The tests answer through the page's "app" JavaScript interface
 * with product loaded, preview complete, send ready or send error. open feeds in product JSON,
 * whose photo field and voice list decide the flow. step, steps and dialogMessage read back the
 * result. The tests cover the choice of nav graph, photo picking through the page's file chooser,
 * message and voice choice, sending, and the prompt on back.
 */
package com.renlavan.card

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.renlavan.Catalog
import com.renlavan.ChooserResult
import com.renlavan.Host
import com.renlavan.R
import com.renlavan.StandIn
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.api.RenlaVanRequestBuilder
import com.renlavan.card.selfies.EditMessageFragment
import com.renlavan.card.selfies.OptionPicker
import com.renlavan.card.selfies.PhotoOptionsFragment
import com.renlavan.card.selfies.TalkingRenlaVanFragment
import com.renlavan.loadCategories
import com.renlavan.talkies.AppInterface
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TalkingCardTest.Page::class, ChooserResult::class])
class TalkingCardTest {

    /** The WebView as the page sees it: every script that the app evaluates, in order. */
    @Implements(WebView::class)
    class Page : ShadowWebView() {
        /**
         * Filled before the base call, so it holds the scripts in the order they were evaluated.
         */
        val scripts = mutableListOf<String>()
        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            scripts += script
            // Keeps the base shadow's own handling of the script and its callback.
            super.evaluateJavascript(script, callback)
        }
    }

    private lateinit var activity: CardActivity
    /**
     * A getter, so it always resolves the WebView of the activity that open created last.
     */
    private val page get() = Shadow.extract<Page>(activity.findViewById<WebView>(R.id.web))
    /** The page's side of the "app" bridge, which it calls as the stand-in page's script does. */
    private val app get() = page.getJavascriptInterface("app") as AppInterface

    /** Opens the card as a tab does (MainActivity's host part first), and lets the page load. */
    private fun open(id: String, photo: Boolean) {
        Host.startProviders()
        val context = RuntimeEnvironment.getApplication()
        AnalyticsManager.initialize(context)
        Purchases.configure(context, context.getString(R.string.revenue_cat_api_key))
        val content = Catalog.Loader.loadCategories(context).categories.flatMap { it.content }.first { it.id == id }
        val intent = Intent(context, CardActivity::class.java).putExtra("content", content as android.os.Parcelable)
        activity = Robolectric.buildActivity(CardActivity::class.java, intent).setup().get()
        // Answers as the page does once it has its product. photo picks the selfies flow or the
        // talking flow, and voices gives the picker one voice, Warm, whose id 1 later shows up in
        // changeVoice(1).
        app.onProductLoaded("""{"photo":$photo,"voices":[{"id":"1","label":"Warm"}]}""")
        frame()
    }

    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun tap(id: Int) = activity.findViewById<View>(id).performClick().also { frame() }
    /**
     * The shown step is the nav host's primary navigation fragment; !! fails the test if no
     * destination is shown.
     */
    private val step get() = (activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!
    /**
     * The nav host's view. Its translationY shows the steps sliding while the tray is open.
     */
    private val steps get() = activity.supportFragmentManager.findFragmentById(R.id.navHost)!!.requireView()
    /**
     * Reads the newest dialog's message and throws if no dialog was ever shown.
     */
    private val dialogMessage get() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /** Picks the voice in the tray's picker and taps Done, which previews. */
    private fun chooseVoice() {
        tap(R.id.selectVoice)
        // The picker lists the labels from the product JSON that open fed in.
        assertEquals(listOf("Warm"), activity.findViewById<OptionPicker>(R.id.optionPicker).displayedValues.toList())
        // the steps slide up out of the tray's way while it is open, and back when it closes
        frame(); frame()
        assertTrue(steps.translationY < 0)
        tap(R.id.controlBarAction)
        frame(); frame()
        assertEquals(0f, steps.translationY)
    }

    @Test
    fun theTalkingCardLoadsItsPageAndThenTheTalkingSteps() {
        open("4100103", photo = false)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.cardFragmentContainer) is TalkingRenlaVanFragment)
        // The page URL is the request builder's base plus /display/talking/ and the content id.
        assertEquals(RenlaVanRequestBuilder(activity).build() + "/display/talking/4100103", page.lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.web).visibility)
        assertEquals(R.id.talkings_nav_graph, activity.findNavController(R.id.navHost).graph.id)
        assertTrue(step is EditMessageFragment)
        // The first step gets the content and the voice labels as its arguments.
        assertEquals("4100103", step.requireArguments().getParcelable<com.renlavan.Content>("content")!!.id)
        assertEquals(listOf("Warm"), step.requireArguments().getStringArray("voices")!!.toList())
    }

    @Test
    fun photoOptionsAskThePageForItsPickerOfferTheCameraAndGoOnToTheMessage() {
        open("4100104", photo = true)
        assertEquals(R.id.selfies_nav_graph, activity.findNavController(R.id.navHost).graph.id)
        assertTrue(step is PhotoOptionsFragment)
        tap(R.id.replacePhoto)
        // Replacing the photo asks the page to open its own picker rather than starting an intent.
        assertEquals("launchPhotoPicker()", page.scripts.last())
        // the page's file input opens the chooser
        var given: Array<Uri>? = null
        // Acting as the page's file input, this keeps whatever URIs the app answers with.
        page.webChromeClient.onShowFileChooser(activity.findViewById(R.id.web), ValueCallback { given = it }, Host.photoInput)
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser wraps GET_CONTENT and offers exactly one extra initial intent, the camera
        // capture.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        tap(R.id.next)
        assertTrue(step is EditMessageFragment)
        assertEquals("Starring you!", activity.findViewById<EditText>(R.id.message).text.toString()) // the cover verse
        tap(R.id.preview)
        // Preview without a photo stops at the missing-photo alert.
        assertEquals(activity.getString(R.string.selfies_error_missing_photo), dialogMessage)
        // the camera stores its photo sideways, as its EXIF orientation says; the page gets it upright
        val photo = activity.cacheDir.listFiles { f -> f.name.startsWith("renlavan") }!!.single()
        photo.writeBytes(Host.cameraPhoto())
        // The camera answers OK with no data, so the app must use the output file it named.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        StandIn.idleUntil { given != null }
        assertEquals(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT), given!!.single())
        // After the app applies the EXIF rotation, the file decodes as 300 wide by 400 high.
        assertEquals(300 to 400, BitmapFactory.decodeFile(photo.path).let { it.width to it.height })
        tap(R.id.preview)
        // With the photo in place, the next missing piece is the voice.
        assertEquals(activity.getString(R.string.selfies_error_missing_voice), dialogMessage)
    }

    @Test
    fun theCameraAnsweringAfterThePickerWasAskedAgainGivesNoPhotoAndThePageIsAnsweredOnce() {
        open("4100104", photo = true)
        tap(R.id.replacePhoto)
        // Collects every answer, so a second answer to the same request would show as a second
        // entry.
        val answers = mutableListOf<Array<Uri>?>()
        page.webChromeClient.onShowFileChooser(activity.findViewById(R.id.web), ValueCallback { answers += it }, Host.photoInput)
        val chooser = shadowOf(activity).nextStartedActivity
        // the picker asked for again while the page's request is pending: it is answered once, with null
        tap(R.id.replacePhoto)
        // The pending request got its single answer when the picker was asked for again.
        assertEquals(1, answers.size)
        // the camera's answer to the first chooser, after the picker has been asked for again
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        frame()
        // The late result has been handled once the progress fragment is gone.
        StandIn.idleUntil { activity.supportFragmentManager.findFragmentByTag(ContentFragment.PROGRESS) == null }
        page.webChromeClient.onShowFileChooser(activity.findViewById(R.id.web), ValueCallback { }, Host.photoInput)
        // The first callback still holds only its one null; the late camera result was not passed
        // to it.
        assertEquals(listOf<Array<Uri>?>(null), answers)
    }

    @Test
    fun editMessageSuggestsTheVersesTakesATypedMessageAndPreviewsInTheChosenVoice() {
        open("4100103", photo = false)
        val message = activity.findViewById<EditText>(R.id.message)
        // Before any typing, the field holds the card's verse.
        assertEquals("Thanks a million!", message.text.toString())
        assertEquals(activity.getString(R.string.selfies_select_a_voice), activity.findViewById<TextView>(R.id.selectVoice).text)
        message.setText("Hi there")
        tap(R.id.chooseMessage)
        // A typed message heads the picker list, ahead of the card's verses.
        assertEquals(listOf("Hi there", "Thanks a million!"),
            activity.findViewById<OptionPicker>(R.id.optionPicker).displayedValues.toList())
        tap(R.id.preview)
        assertEquals(activity.getString(R.string.selfies_error_missing_voice), dialogMessage)
        chooseVoice()
        // The voice id goes to changeVoice, and then preview gets the typed message as JSON.
        // takeLast(2) checks that order.
        assertEquals(listOf("changeVoice(1)", """preview({"message":"Hi there"})"""), page.scripts.takeLast(2))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lip_sync_chooser).visibility)
        // The page reports that the preview is done, which reveals the lip-sync chooser.
        app.onPreviewComplete()
        frame()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lip_sync_chooser).visibility)
    }

    @Test
    fun sendStoresThroughThePageAndSharesThePickupLink() {
        // Registers one app for text shares, so the chooser has a target.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.chat"; name = "Chat" } })
        open("4100103", photo = false)
        chooseVoice()
        // Counts live threads whose names carry the engine dispatcher prefix. The count before the
        // send is the baseline.
        val engineThreads = { Thread.getAllStackTraces().keys.count { it.name.startsWith("ktor-android-dispatcher") } }
        val threadsBefore = engineThreads()
        // The snackbar guide starts the send.
        tap(R.id.snackbarGuide)
        StandIn.idleUntil { page.scripts.last().startsWith("prepareSend(") }
        StandIn.idleUntil { engineThreads() <= threadsBefore } // the storage request's client is closed
        // prepareSend gets the message JSON and two word tokens; the second token becomes the last
        // path segment of the pickup link.
        val send = Regex("""prepareSend\(\{"message":"Thanks a million!"\}, "(\w+)", "(\w+)"\)""").matchEntire(page.scripts.last())!!
        val pickup = "https://www.app.example/display/talking/4100103/" + send.groupValues[2]
        // Answers as the page once the card is stored; the app then shares the pickup link.
        app.onSendReady(pickup)
        frame()
        // This chooser is started with startActivity, not for a result.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(pickup))

        // A later send error from the page shows the create error alert.
        app.onSendError("network error")
        frame()
        assertEquals(activity.getString(R.string.error_create_smashup), dialogMessage)
    }

    @Test
    fun backAsksBeforeLeavingTheUnsavedCard() {
        open("4100104", photo = true)
        activity.onBackPressed()
        frame()
        assertEquals(activity.getString(R.string.alert_msg_progress_not_saved), dialogMessage)
        // Back on an unsaved card only shows the prompt; the activity keeps running.
        assertTrue(!activity.isFinishing)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        frame()
        // Confirming the prompt finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
