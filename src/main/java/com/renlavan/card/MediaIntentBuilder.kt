package com.renlavan.card

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import com.renlavan.Content
import com.renlavan.R

class MediaIntentBuilder(content: Content, shareType: String, private val uri: Uri?) : ShareIntentBuilder(content, shareType) {

    override fun build(packageName: String, activity: Activity): Intent {
        // Double quotes become &quot; in the share text, e.g. say "hi" becomes say &quot;hi&quot;.
        val escapedTitle = content.title.replace("\"", "&quot;")
        val intentBuilder = ShareCompat.IntentBuilder.from(activity)
                .setText("$escapedTitle").setType(shareType).setSubject(activity.getString(R.string.share_subject))
        val intent = intentBuilder.intent
        // Plain assignment replaces any flags the builder had already set.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // setData would clear the type, so both are set together, and the file goes as the stream.
        intent.setDataAndType(uri, shareType)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Grants read access to the target package only, and the intent is limited to that package
        // below.
        activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.`package` = packageName
        return intent
    }
}
