/*
 * Wraps a WebView so a page runs with JavaScript enabled and an object named "app", built from the
 * delegate, reachable from its scripts. load must come first, because only it calls setupWebView,
 * which installs that bridge, console logging and a DebugWebViewClient before the URL is fetched.
 * unload takes away only the bridge and leaves the settings and clients in place. Scripts are run
 * without reading their results, and simulateUserInteraction feeds synthetic taps straight into
 * the view.
 */
package com.renlavan.talkies

import agi.util.SimpleLog
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class TalkieWebViewAdapter(
    private val webView: WebView,
    private val delegate: TalkieWebViewDelegate,
) {
    val log = SimpleLog("TalkieWebView")

    fun load(url: String) {
        log.debug("load(\"$url\")")
        // Setup runs before loadUrl because an added JavaScript interface is only visible to pages
        // loaded after it is registered.
        setupWebView()
        webView.loadUrl(url)
    }

    fun unload() {
        webView.removeJavascriptInterface("app")
    }

    fun evaluateJavascript(script: String) {
        // The null callback discards whatever value the script returns.
        webView.evaluateJavascript(script, null)
    }

    /**
     * Sends two taps at (10, 10) to the WebView, with a short pause after each,
     * so that the page sees a user interaction.
     */
    fun simulateUserInteraction() {
        webView.dispatchTouchEvent(MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(),
            MotionEvent.ACTION_DOWN,
            10f,
            10f,
            0
        ))
        webView.dispatchTouchEvent(MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(),
            MotionEvent.ACTION_UP,
            10f,
            10f,
            0
        ))
        // This sleep blocks the calling thread, so it holds up whatever called this method for
        // about 20 ms in total.
        Thread.sleep(10)
        webView.dispatchTouchEvent(MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(),
            MotionEvent.ACTION_DOWN,
            10f,
            10f,
            0
        ))
        webView.dispatchTouchEvent(MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(),
            MotionEvent.ACTION_UP,
            10f,
            10f,
            0
        ))
        Thread.sleep(10)
    }

    private fun setupWebView() {
        // The "app" bridge added below is only usable from page scripts when JavaScript is on.
        webView.settings.javaScriptEnabled = true

        webView.addJavascriptInterface(
            AppInterface(delegate = delegate),
            "app",
        )

        webView.webChromeClient = object: WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                log.info("console.log(\"${consoleMessage.message()}\")")
                // Returning true marks the message as handled once it has been written to the log.
                return true
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                log.info("TODO: launch photo picker")
                // Returning false tells the WebView no chooser was opened, so the page's file
                // request gets no files.
                return false
            }
        }

        webView.webViewClient = DebugWebViewClient(log)
    }
}
