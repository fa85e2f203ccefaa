/*
 * Shares a downloaded video. Once the preview URL is ready, it downloads the file off the main
 * thread, turns it into a FileProvider content URI and stores that in contentUri. createIntent
 * then hands that URI to MediaIntentBuilder, so it must run after the listener's
 * onDownloadComplete, or the URI is still null.
 */
package com.renlavan.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper

import androidx.core.content.FileProvider

import com.renlavan.Content
import com.renlavan.R
import com.renlavan.model.SmashUp

import java.io.File

/**
 * Wrapper class for sending content (videos) to the various platforms.
 */
class VideoShare(smashUp: SmashUp) : CardSender(smashUp) {
    override val title = "Save & Share"
    override val shareType: String = "video/*"
    /**
     * Written on the main thread by the download callback and read by createIntent.
     */
    private var contentUri: Uri? = null

    override fun onPreviewUrlDownloadComplete(
        context: Context?,
        url: String,
        listener: DownloadListener
    ) {
        AsyncTask.execute {
            // context must be non-null here, because the !! throws inside the background task
            // otherwise.
            PlaylistAPI.downloadVideo(url, context!!) { filePath, success ->
                Thread {
                    // Both the listener calls and the contentUri update run on the main looper.
                    Handler(Looper.getMainLooper()).post {
                        // On failure filePath holds the message, not a file.
                        if (!success) return@post listener.onDownloadFailed(filePath)
                        val appContext = context
                        val file = File(filePath)
                        contentUri = FileProvider.getUriForFile(
                            appContext,
                            appContext.getString(R.string.file_provider_authority),
                            file
                        )

                        // Notify the listener
                        listener.onDownloadComplete(filePath)
                    }
                }.start()
            }
        }
    }

    override fun createIntent(
        packageName: String,
        content: Content,
        activity: Activity
    ): Intent = MediaIntentBuilder(content, shareType, contentUri).build(packageName, activity)
}
