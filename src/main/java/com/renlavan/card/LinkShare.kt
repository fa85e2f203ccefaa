/*
 * Shares a link known up front, so no upload happens before createIntent uses pickupURL.
 */
package com.renlavan.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.renlavan.Content
import com.renlavan.model.SmashUp

class LinkShare(smashUp: SmashUp, val pickupURL: String) : CardSender(smashUp) {
    override val title = "Share"
    override val shareType: String = "text/plain"

    /**
     * Forwards the given url unchanged to the listener.
     */
    override fun onPreviewUrlDownloadComplete(context: Context?, url: String, listener: DownloadListener) {
        listener.onDownloadComplete(url)
    }

    override fun createIntent(packageName: String, content: Content, activity: Activity): Intent {
        return UrlIntentBuilder(content, shareType, pickupURL).build(packageName, activity)
    }
}
