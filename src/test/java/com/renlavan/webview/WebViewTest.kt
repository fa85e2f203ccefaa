/*
 * Tests WebViewActivity: it loads the URL from its intent with JavaScript and DOM storage on, and
 * keeps the web view invisible with the progress bar showing. Calling onPageFinished by hand
 * stands for the load finishing. That call injects the asset stylesheet, Base64-encoded, through a
 * javascript: URL, then shows the page and hides the progress bar.
 */
package com.renlavan.webview

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.renlavan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    @Test
    fun loadsTheUrlWithScriptsOnAndShowsThePageOnceTheStylesheetIsIn() {
        val url = "https://www.app.example/privacy"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra(WebViewActivity.URL_EXTRA, url)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.webView)
        val progress = activity.findViewById<View>(R.id.progressBar)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(web.visibility, progress.visibility))

        // What the WebView does once the page has loaded.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        // The page script decodes with atob, so the test encodes the asset with the same standard
        // Base64, without line breaks.
        val css = Base64.getEncoder().encodeToString(activity.assets.open("webview-hacks.css").readBytes())
        // The injected javascript: URL replaces the page URL as the last loaded one.
        val script = shadowOf(web).lastLoadedUrl
        assertTrue(script.startsWith("javascript:") && script.contains("style.innerHTML = window.atob('$css')"))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(web.visibility, progress.visibility))
    }
}
