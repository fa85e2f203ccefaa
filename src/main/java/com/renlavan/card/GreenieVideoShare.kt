/*
 * Shares the local video file directly through a content Uri rather than uploading it. download()
 * skips any network step, and onPreviewUrlDownloadComplete() builds the Uri through FileProvider.
 * createIntent() then puts that Uri into a media share intent, so the Uri must be resolved first;
 * before that it is null.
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

class GreenieVideoShare(smashUp: SmashUp, val file: File) : CardSender(smashUp) {
    override val title = "Save & Share"
    override val shareType: String = "video/*"
    private var contentUri: Uri? = null

    override fun download(context: Context?, listener: DownloadListener) {
        onPreviewUrlDownloadComplete(context, "", listener)
    }

    override fun onPreviewUrlDownloadComplete(context: Context?, url: String, listener: DownloadListener) {

        AsyncTask.execute {
            Thread {
                // Whatever thread starts this, the Uri lookup and the listener call both end up on
                // the main looper.
                Handler(Looper.getMainLooper()).post {
                    // Context must be non-null here, or this throws.
                    val authority = context!!.getString(R.string.file_provider_authority)
                    contentUri = FileProvider.getUriForFile(context, authority, this@GreenieVideoShare.file)
                    // The listener gets the file's absolute path, not the content Uri.
                    listener.onDownloadComplete(this@GreenieVideoShare.file.absolutePath)
                }
            }.start()
        }
    }

    override fun createIntent(packageName: String, content: Content, activity: Activity): Intent {
        return MediaIntentBuilder(content, shareType, contentUri).build(packageName, activity)
    }
}
