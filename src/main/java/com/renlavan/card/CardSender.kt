/*
 * Base for senders that share a smash-up: subclasses give the title, share type and intent.
 * download fetches the preview URL on a new thread, then hands it to onPreviewUrlDownloadComplete
 * or shows the error text as a toast.
 */
package com.renlavan.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.renlavan.Content
import com.renlavan.model.SmashUp

abstract class CardSender(val smashUp: SmashUp) {
    abstract val title: String

    abstract val shareType: String

    abstract fun createIntent(packageName: String, content: Content, activity: Activity): Intent

    open fun download(context: Context?, listener: DownloadListener) {
        Thread {
            PlaylistAPI.getPreviewURL(smashUp) { response: String, success: Boolean ->
                when (success) {
                    true -> {
                        val url = if (response.startsWith("//")) "https:$response" else response
                        onPreviewUrlDownloadComplete(context, url, listener)
                    }
                    false -> Toast.makeText(context, response, Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    abstract fun onPreviewUrlDownloadComplete(context: Context?, url: String, listener: DownloadListener)
}
