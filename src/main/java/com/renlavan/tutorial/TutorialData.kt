/*
 * Holds the resource ids for one tutorial page. It is Serializable so it fits in fragment
 * arguments.
 */
package com.renlavan.tutorial

data class TutorialData(
        val imageId: Int,
        val titleId: Int,
        val descriptionId: Int,
        val endTextId: Int
) : java.io.Serializable
