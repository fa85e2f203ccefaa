/*
 * Shows a web page whose URL arrives as the URL_EXTRA string extra, with JavaScript and DOM
 * storage turned on. When a page finishes loading, the client injects the stylesheet from the
 * webview-hacks.css asset, shows the web view and hides the progress bar. injectCSS depends on
 * JavaScript being enabled, because it works by loading a javascript: URL into the same web view.
 */
package com.renlavan.webview

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.renlavan.R
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity: AppCompatActivity() {
    companion object {
        const val URL_EXTRA = "Constants"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                injectCSS()
                webView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        }
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        val url = intent.getStringExtra(URL_EXTRA)
        webView.loadUrl(url)
    }

    fun injectCSS() {
        val inputStream = assets.open("webview-hacks.css")
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        inputStream.close()
        // The CSS goes in as Base64 and window.atob decodes it, so quotes or line breaks in the
        // stylesheet cannot end the single-quoted JavaScript literal early; NO_WRAP keeps the
        // encoded text on one line for the same reason.
        val encoded = Base64.encodeToString(buffer, Base64.NO_WRAP)
        webView.loadUrl(
            "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()"
        )
    }
}
