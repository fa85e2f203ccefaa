/*
 * Data class wrapping a category list, with a member-less companion object named Loader.
 */
package com.renlavan

data class Catalog(val categories: List<Category>) {
    companion object Loader
}
