package com.renlavan.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlavan.R

class ActivityIndicator(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    internal val mContext: Context = context

    init {
        RelativeLayout.inflate(context, R.layout.activity_indicator, this)
    }

    /**
     * The work is posted to the main looper because views and window flags must be changed on the
     * UI thread; it is posted from the caller's thread, so show and hide run in the order called.
     */
    fun show() {
        val mainHandler = Handler(Looper.getMainLooper())

        // FLAG_NOT_TOUCHABLE stops every touch on the window until hide() clears it. mContext
        // must be an Activity, or the cast throws.
        mainHandler.post {
            this@ActivityIndicator.findViewById<TextView>(R.id.progressText).setText(this@ActivityIndicator.randomMessage())
            (this@ActivityIndicator.mContext as Activity).window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            this@ActivityIndicator.visibility = View.VISIBLE
        }
    }

    fun hide() {
        val mainHandler = Handler(Looper.getMainLooper())

        mainHandler.post {
            (this@ActivityIndicator.mContext as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            // GONE also removes the indicator from layout, not just from view.
            this@ActivityIndicator.visibility = View.GONE
        }
    }

    internal fun randomMessage(): String {
        val messages = this.mContext.resources.getStringArray(R.array.activity_indicator_messages)
        // random() throws if the string array is empty.
        return messages.random()
    }
}
