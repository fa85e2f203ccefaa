/*
 * A JavaScript bridge for a WebView page: each annotated method forwards a page event to the
 * delegate, and capabilities are first converted with parseCapabilities. Every call is launched as
 * a coroutine in mainScope rather than made inline.
 */
package com.renlavan.talkies

import android.webkit.JavascriptInterface
import com.renlavan.util.mainScope
import kotlinx.coroutines.launch

class AppInterface(val delegate: TalkieWebViewDelegate) {
	@JavascriptInterface
	fun onProductLoaded(capabilities: String) {
		run { delegate.productLoaded(parseCapabilities(capabilities)) };
	}

	@JavascriptInterface
	fun onPhotoChanged() {
		run { delegate.photoChanged() }
	}

	@JavascriptInterface
	fun onPreviewComplete() {
		run { delegate.previewComplete() }
	}

	@JavascriptInterface
	fun onSendReady(pickupUrl: String) {
		run { delegate.sendReady(pickupUrl) }
	}

	@JavascriptInterface
	fun onSendError(message: String) {
		run { delegate.sendError(message) }
	}

	private fun run(action: () -> Unit) {
		mainScope.launch {
			action()
		}
	}
}
