/*
 * Uploads the card's file and shares a link to it instead of the file itself. download() runs the
 * upload on a new background thread, builds pickupURL from the smash-up id and the uploaded file's
 * name, then hands that URL to the listener. createIntent() reads pickupURL, so it is only filled
 * once download has completed.
 */
package com.renlavan.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.renlavan.Content
import com.renlavan.uploadMedia
import com.renlavan.model.SmashUp
import java.io.File

class GreenieShare(smashUp: SmashUp, val file: File) : CardSender(smashUp) {
    override val title = "Share"
    override val shareType: String = "text/plain"
    var pickupURL = ""

    override fun download(context: Context?, listener: DownloadListener) {
        Thread {
            val uploadedURL = uploadMedia(file, context)
            // The file id is the last path segment with any query removed, e.g.
            // "a/b/xyz.mp4?sig=1" gives "xyz.mp4".
            val fileID = uploadedURL.split("/").last().split("?").first()
            // The host is chosen by whether the upload URL contains that path segment.
            pickupURL = if (uploadedURL.contains("/rainmaker-ugc/")) {
                "https://www.app.example/display/v3/${smashUp.id}/$fileID"
            }else {
                "https://dev.app.example/display/v3/${smashUp.id}/$fileID"
            }

            // Runs on the upload thread, so the listener is called off the main thread.
            onPreviewUrlDownloadComplete(context, pickupURL, listener)
        }.start()
    }

    override fun onPreviewUrlDownloadComplete(context: Context?, url: String, listener: DownloadListener) {
        listener.onDownloadComplete(url)
    }

    override fun createIntent(packageName: String, content: Content, activity: Activity): Intent {
        return UrlIntentBuilder(content, shareType, pickupURL).build(packageName, activity)
    }
}
