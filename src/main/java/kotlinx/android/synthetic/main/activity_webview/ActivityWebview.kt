package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import com.renlavan.R

// Written by hand in place of the Kotlin Android Extensions' view properties for activity_webview.

val Activity.webView: WebView get() = findViewById(R.id.webView)

val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
