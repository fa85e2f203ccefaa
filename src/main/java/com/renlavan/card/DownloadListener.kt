package com.renlavan.card

/**
 * Callback that receives the URL of a finished download.
 */
interface DownloadListener {
    fun onDownloadComplete(url: String)
    // A download that failed; the message says why.
    fun onDownloadFailed(message: String) {}
}
