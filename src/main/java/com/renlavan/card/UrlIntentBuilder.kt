/*
 * Builds a plain-text share intent whose body is an HTML asset template filled in with the content
 * title and a pickup URL.
 */
package com.renlavan.card

import android.app.Activity
import android.content.Intent
import android.content.res.AssetManager
import android.os.Build

import androidx.core.app.ShareCompat

import com.renlavan.Content
import com.renlavan.R

class UrlIntentBuilder(content: Content, shareType: String, private val pickUpUrl: String) :
    ShareIntentBuilder(content, shareType) {

    override fun build(packageName: String, activity: Activity): Intent {
        val builder: ShareCompat.IntentBuilder =
            ShareCompat.IntentBuilder.from(activity).setType(shareType)
                .setSubject(activity.getString(R.string.share_subject))

        val shareIntent = builder.intent

        // The target package is only set below Android P.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            shareIntent.setPackage(packageName)
        }
        // Replaces the type the builder set from shareType, so the built intent is always
        // text/plain.
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, getMessageBody(content, activity.assets))
        return shareIntent
    }

    /**
     * Reads the whole asset and then substitutes the placeholders, so a title of Say "hi" becomes
     * Say &quot;hi&quot;. A null AssetManager yields an empty template, which stays empty after
     * the replacements.
     */
    private fun getMessageBody(content: Content, assets: AssetManager?): String =
        assets?.open("email_simplified.html")?.bufferedReader().use {
            it?.readText()
        }.orEmpty()
            .replace("\$(title)", content.title.replace("\"", "&quot;"))
            .replace("\$(pickupURL)", pickUpUrl)
}
