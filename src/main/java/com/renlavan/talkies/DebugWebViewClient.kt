/*
 * A WebViewClient that only logs page start, page finish and load failures through SimpleLog at
 * debug level, with one line per callback. The private extension functions format the request,
 * error and response parts. Because nullable values are interpolated, a missing request becomes
 * the text null; a failed POST with status 404 logs as onReceivedHttpError: "POST <url>", 404: Not
 * Found.
 */
package com.renlavan.talkies

import agi.util.SimpleLog
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class DebugWebViewClient(val log: SimpleLog) : WebViewClient() {
	override fun onPageFinished(view: WebView, url: String) {
		logMessage("onPageFinished", url);
	}

	override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
		logMessage("onPageStarted", url)
	}

	override fun onReceivedError(
		webView: WebView?,
		request: WebResourceRequest?,
		error: WebResourceError?
	) {
		logMessage("onReceivedError", "\"${request?.getLogEntry()}\" -> ${error?.getLogEntry()}")
	}

	override fun onReceivedHttpError(
		webView: WebView?,
		request: WebResourceRequest?,
		errorResponse: WebResourceResponse?
	) {
		logMessage(
			"onReceivedHttpError",
			"\"${request?.getLogEntry()}\", ${errorResponse?.getLogEntry()}"
		)
	}

	private fun logMessage(method: String, message: String) {
		log.debug("$method: $message")
	}

	private fun WebResourceError.getLogEntry() = "$errorCode: $description"

	private fun WebResourceRequest.getLogEntry() = "$method $url"

	private fun WebResourceResponse.getLogEntry() = "$statusCode: $reasonPhrase"
}
