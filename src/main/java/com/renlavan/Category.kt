/*
 * Holds a titled, thumbnailed group of content items and its verse.
 */
package com.renlavan

data class Category(
    val title: String,
    val thumbUrl: String,
    val content: List<Content>,
    val insideVerse: String
)
