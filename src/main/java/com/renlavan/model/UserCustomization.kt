package com.renlavan.model

/**
 * The choice whose playlist a user's own customization is rendered over.
 */
interface UserCustomization {
    val playlistChoice: Choice
}
