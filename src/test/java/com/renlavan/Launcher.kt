package com.renlavan

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.io.FileOutputStream

/**
 * The host's part of a phone for a run of the app (the README's `./run`), and no more: it starts
 * the manifest's launcher activity, starts each activity that the app asks for, runs the main
 * looper, and takes the user's input as lines on standard input:
 *   tap <id name or text> | type <id name> <text> (then the keyboard's Done) | back | wait <seconds> | quit
 *   swipe <up|down|left|right> [id name or text]: a finger's drag across the view, or the screen
 *   network <on|off>: the phone's network; as the first line, the phone starts with it
 *   page <method> [argument]: a web page calls the app's "app" interface, as its script would
 *   (Robolectric's WebView runs no script); what the app asks of its pages is printed.
 *   page file: the page's photo input opens the WebView's file chooser.
 * After each step it prints the screen (activity and visible texts) and saves a screenshot in
 * target/screens. Without input it shows the first screens and stops. Not a test: surefire does
 * not pick it up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [Launcher.Page::class, ChooserResult::class])
class Launcher {

    /** A web page as the app sees it: what it is asked to load and run is printed. */
    @Implements(WebView::class)
    class Page : ShadowWebView() {
        @RealObject lateinit var web: WebView

        @Implementation
        override fun loadUrl(url: String) {
            println("   page <- load ${if (url.length > 120) url.take(120) + "…" else url}")
            super.loadUrl(url)
            // a web address loads, and the WebView tells the app when it has finished
            if (url.startsWith("http")) android.os.Handler(Looper.getMainLooper()).post { webViewClient?.onPageFinished(web, url) }
        }

        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) =
            println("   page <- run $script").also { super.evaluateJavascript(script, callback) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val screens = File("target/screens").apply { mkdirs() }
    private var step = 0
    private val current get() = stack.last().get()
    private val messages = android.content.ComponentName("com.example.messages", "com.example.messages.Compose")
    private var frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    @Test
    fun run() {
        Host.startProviders()
        Host.startServices()
        // a screen's frames come every 16 ms of the clock, and don't move the clock on themselves
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
        // the phone's log setting for Firebase Analytics (log.tag.FA), which then logs each event
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        // a phone has other apps: one here takes what is shared (text and videos)
        shadowOf(app.packageManager).addActivityIfNotPresent(messages)
        shadowOf(app.packageManager).addIntentFilterForActivity(messages, android.content.IntentFilter(Intent.ACTION_SEND)
            .apply { addDataType("text/plain"); addDataType("video/*") })
        val input = System.`in`.bufferedReader()
        var first = input.readLine()
        if (first?.trim() == "network off") Host.network(false).also { first = "" }
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        start(launch.setComponent(app.packageManager.resolveActivity(launch, 0)!!.activityInfo.let {
            android.content.ComponentName(it.packageName, it.name)
        }))
        settle(3)
        println("== [start]")
        show()
        while (stack.isNotEmpty()) {
            val line = (first ?: input.readLine())?.trim().also { first = null } ?: break
            if (line.isEmpty()) continue
            val (command, rest) = line.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            println("== [$line]")
            when (command) {
                "tap" -> find(rest)?.let { tap(it) } ?: println("no view '$rest' on screen")
                "swipe" -> rest.split(" ", limit = 2).let { swipe(it[0], it.getOrNull(1)?.let { name -> find(name) } ?: windows().first()) }
                "network" -> Host.network(rest == "on")
                "type" -> rest.split(" ", limit = 2).let { (name, text) ->
                    // the keyboard types the text, then its Done key
                    (find(name) as? EditText)?.apply { setText(text); onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE) }
                        ?: println("no field '$name'")
                }
                "page" -> rest.split(" ", limit = 2).let { call ->
                    val web = views().firstOrNull { it is WebView } as WebView?
                    if (call[0] == "file") {
                        web?.let { Shadow.extract<Page>(it).webChromeClient?.onShowFileChooser(it, { uris -> println("   page <- file ${uris?.toList()}") }, Host.photoInput) }
                        return@let
                    }
                    val bridge = web?.let { Shadow.extract<Page>(it).getJavascriptInterface("app") }
                    val method = bridge?.javaClass?.methods?.firstOrNull { it.name == call[0] }
                    if (method == null) println("no page with '${call[0]}'")
                    else if (method.parameterCount != call.size - 1) println("page ${method.name}${" <argument>".repeat(method.parameterCount)}")
                    else method.invoke(bridge, *call.drop(1).toTypedArray())
                }
                // the window on top (a dialog, a drop-down) takes Back first
                "back" -> windows().first().takeIf { it != current.window.decorView }?.let { top ->
                    listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                } ?: current.onBackPressed()
                "wait" -> settle(rest.toIntOrNull() ?: 2)
                "quit" -> break
                else -> println("commands: tap <id or text>, type <id> <text>, swipe <up|down|left|right> [id or text], page <method> [argument], network <on|off>, back, wait <s>, quit")
            }
            settle(1)
            show()
        }
    }

    /** The new activity comes on top: the one below pauses first, and stops once it is covered. */
    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val below = stack.lastOrNull()?.takeUnless { it.get().isFinishing }?.pause()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        below?.stop()?.also { stopped.add(it) }
    }

    /** Finished activities close; when the top one does, the one below it comes back. */
    private fun close() {
        val finishing = stack.filter { it.get().isFinishing }.ifEmpty { return }
        val top = stack.last()
        stack.removeAll(finishing)
        if (top in finishing) stack.lastOrNull()?.let { below ->
            top.pause()
            below.restart().start().resume()
            stopped.remove(below)
            top.stop()
            stopped.add(top)
        }
        finishing.forEach { (if (stopped.remove(it)) it else it.pause().stop()).destroy() }
    }

    private val stopped = mutableSetOf<ActivityController<out Activity>>()

    /** Runs the main looper for a while, starting what the app asks for and closing what it finishes. */
    private fun settle(seconds: Int) {
        val end = SystemClock.uptimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() > 0) {
            // small steps, so that the clock keeps up with the threads that run on it (the player's)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(5)
            // a frame's draw of each window, which moves scrolling views (a pager's page) and runs
            // drawables' fades, as a screen's frames do
            if (stack.isNotEmpty()) windows().asReversed().forEach { draw(it) }
            val next = stack.firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity }
                ?: shadowOf(app).nextStartedActivity
            if (next != null) {
                if (next.component?.packageName == app.packageName) {
                    // FLAG_ACTIVITY_CLEAR_TOP: that activity and those above it close, and the new one starts in its place
                    if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
                        stack.indexOfFirst { it.get().javaClass.name == next.component!!.className }.takeIf { it >= 0 }
                            ?.let { i -> stack.drop(i).forEach { it.get().finish() } }
                    start(next)
                }
                else {
                    println("-> intent for another app: ${describe(next)}" +
                        (next.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { " with ${describe(it)}" } ?: ""))
                    val camera = next.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)?.filterIsInstance<Intent>()
                        ?.firstOrNull { it.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE }
                    if (camera != null) takePhoto(next, camera) else if (next.action == Intent.ACTION_CHOOSER) choose(next)
                }
            }
            close()
            if (stack.isNotEmpty()) turn()
            // the app has closed only once no start that it asked for is still queued
            if (if (stack.isEmpty()) shadowOf(app).peekNextStartedActivity() == null else SystemClock.uptimeMillis() > end) return
        }
    }

    /** The phone turns its screen when the top activity asks for an orientation. */
    private fun turn() {
        val wanted = when (current.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
            else -> return
        }
        if (app.resources.configuration.orientation == wanted) return
        RuntimeEnvironment.setQualifiers(if (wanted == Configuration.ORIENTATION_LANDSCAPE) "+land" else "+port")
        stack.last().configurationChange(Configuration(app.resources.configuration))
    }

    /** Shown and inside the window: not on a page of a pager that is off to the side. */
    private val View.onScreen get() = isShown && getGlobalVisibleRect(android.graphics.Rect())

    /** The user picks the phone's camera, which stores its photo where the app asked. */
    private fun takePhoto(chooser: Intent, camera: Intent) {
        val output = camera.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { it.write(Host.cameraPhoto()) }
        shadowOf(current).receiveResult(chooser, Activity.RESULT_OK, null)
        println("   (the user took a photo with the camera)")
    }

    /**
     * The system's chooser: the user picks the phone's other app, and the chooser reports it while
     * it is still on screen. The app comes back later: it starts, gets the chooser's result, resumes.
     */
    private fun choose(chooser: Intent) {
        stack.last().pause().stop()
        (chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)
            ?: chooser.getParcelableExtra<android.content.IntentSender>(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER))
            ?.sendIntent(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, messages), null, null)
        // the report waits behind the stopped window's next frame, so the clock runs on past it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        stack.last().restart().start()
        shadowOf(current).nextStartedActivityForResult?.let { shadowOf(current).receiveResult(it.intent, Activity.RESULT_OK, null) }
        stack.last().resume()
        println("   (the user picked ${messages.packageName})")
    }

    private fun describe(intent: Intent) = listOfNotNull(intent.action, intent.type, intent.dataString,
        intent.getStringExtra(Intent.EXTRA_TEXT)?.take(200), intent.extras?.get(Intent.EXTRA_STREAM)).joinToString(" ")

    /** The top activity's windows (its own, its dialogs and drop-downs), top first. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { global ->
        global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
    }.filter { it == current.window.decorView || it.context.activity == current }.asReversed()

    private val android.content.Context.activity: Activity?
        get() = this as? Activity ?: (this as? android.content.ContextWrapper)?.baseContext?.activity

    private fun draw(window: View) {
        if (frame.width < window.width || frame.height < window.height)
            frame = Bitmap.createBitmap(maxOf(frame.width, window.width), maxOf(frame.height, window.height), Bitmap.Config.ARGB_8888)
        window.draw(Canvas(frame))
    }

    private fun views(root: View? = null): List<View> = if (root == null) windows().flatMap { views(it) } else
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun find(name: String): View? {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        // in each window the views drawn last, on top, come first
        return windows().flatMap { views(it).asReversed() }.filter { it.onScreen }.let { shown ->
            shown.firstOrNull { id != 0 && it.id == id }
                ?: shown.firstOrNull { (it as? TextView)?.text?.toString().equals(name, ignoreCase = true) }
                ?: shown.firstOrNull { (it as? TextView)?.text?.contains(name, ignoreCase = true) == true }
        }
    }

    /** A finger's tap on the middle of the view, through the window on top as a screen's touch goes. */
    private fun tap(view: View) = touch(view, 0f, 0f, 1)

    /** A finger's quick drag across the middle of the view. */
    private fun swipe(direction: String, view: View?) {
        val (dx, dy) = mapOf("left" to (-1 to 0), "right" to (1 to 0), "up" to (0 to -1), "down" to (0 to 1))[direction]
            ?: return println("swipe <up|down|left|right> [id or text]")
        if (view == null) return println("no such view on screen")
        touch(view, dx * view.width * 0.6f, dy * view.height * 0.6f, 8)
    }

    /** A finger on the view's middle, moved by (dx, dy) in `moves` steps of 16 ms, then lifted. */
    private fun touch(view: View, dx: Float, dy: Float, moves: Int) {
        val top = windows().first()
        val xy = IntArray(2).also { view.getLocationOnScreen(it) }
        val origin = IntArray(2).also { top.getLocationOnScreen(it) }
        val x = xy[0] - origin[0] + view.width / 2f - dx / 2
        val y = xy[1] - origin[1] + view.height / 2f - dy / 2
        val down = SystemClock.uptimeMillis()
        top.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1 until moves) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            top.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / moves, y + dy * i / moves, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(if (moves > 1) 16 else 50))
        top.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0))
    }

    private fun show() {
        if (stack.isEmpty()) return println("== the app closed")
        val activity = current
        println("   screen: ${activity.javaClass.simpleName}" +
            stack.dropLast(1).joinToString(", ", " (under it: ", ")") { it.get().javaClass.simpleName }.takeIf { stack.size > 1 }.orEmpty())
        views().filter { it.onScreen && it is TextView && it.text.isNotBlank() }.forEach {
            val name = if (it.id > 0) runCatching { app.resources.getResourceEntryName(it.id) }.getOrNull() else null
            println("   ${if (it is EditText) "field" else "text"}${name?.let { n -> " #$n" } ?: ""}: ${(it as TextView).text}")
        }
        if (ShadowToast.shownToastCount() > toasts) println("   toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        // each message once a step (a frame's draw can log the same one many times)
        ShadowLog.getLogs().drop(logged).also { logged += it.size }.distinctBy { it.tag to it.msg }.forEach {
            if (it.type >= Log.ERROR) println("   error logged by ${it.tag}: ${it.msg}")
            else if (it.tag == "FA" && it.msg.startsWith("Logging event:")) println("   FA: ${it.msg}")
        }
        screenshot(activity)
    }

    private var logged = 0
    private var toasts = 0

    private fun screenshot(activity: Activity) {
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") return
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val origin = IntArray(2).also { decor.getLocationOnScreen(it) }
        // each window in its place, the bottom one first; a dialog dims what is under it
        windows().asReversed().forEach { window ->
            val params = window.layoutParams as android.view.WindowManager.LayoutParams
            if (params.flags and android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
                canvas.drawColor(android.graphics.Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            val xy = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate((xy[0] - origin[0]).toFloat(), (xy[1] - origin[1]).toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val file = File(screens, "%02d-%s.png".format(++step, activity.javaClass.simpleName))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: $file")
    }
}
