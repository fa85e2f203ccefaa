/*
 * Base for share intent builders: it holds the content and the MIME type, and each subclass builds
 * the Intent for a target package.
 */
package com.renlavan.card

import android.app.Activity
import android.content.Intent

import com.renlavan.Content

abstract class ShareIntentBuilder(val content: Content, val shareType: String) {
    abstract fun build(packageName: String, activity: Activity): Intent
}
