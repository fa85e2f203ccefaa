package com.renlavan.talkies

/**
 * What the talking page reports through the "app" interface (AppInterface), delivered on the main
 * thread.
 */
interface TalkieWebViewDelegate {
    fun productLoaded(capabilities: TalkieCapabilities)
    fun photoChanged()
    fun previewComplete()
    fun sendReady(pickupUrl: String)
    fun sendError(message: String)
}
