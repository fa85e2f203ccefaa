/*
 * Turns a ShareData into a flat string map and sends it as one share/success analytics event,
 * labelled by the occasion.
 */
package com.renlavan.card

import com.renlavan.analytics.AnalyticsManager

class ShareReporter(private var method: String? = null) {
    companion object {
        const val SHARE_DATA_EXTRA = "share_data_extra"
        const val OCCASION = "Occasion"
        const val USER_TYPE = "User Type"
        const val CONTENT_ID = "Content ID"
        const val METHOD = "Method"
    }

    fun report(data: ShareData) {
        val map = mutableMapOf<String, String>()
        map[OCCASION] = data.occasion
        map[USER_TYPE] = data.userType
        map[CONTENT_ID] = data.contentId
        // A null method, such as when no chosen package was known, is reported as "unknown".
        map[METHOD] = method ?: "unknown"
        AnalyticsManager.sendEvent("share", "success", data.occasion, map)
    }
}
