/*
 * Holds a share's content id, occasion and user type, plus three constant string keys named after
 * them.
 */
package com.renlavan.card

data class ShareData(val contentId: String,
                     val occasion: String,
                     val userType: String
) {
    companion object {
        const val EXTRA_CONTENT_ID = "extra_content_id"
        const val EXTRA_OCCASION = "extra_occasion"
        const val EXTRA_USER_TYPE = "extra_user_type"
    }
}
