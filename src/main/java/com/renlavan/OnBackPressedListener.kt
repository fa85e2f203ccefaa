/*
 * Lets a page consume a back press; it returns true when the press is handled.
 */
package com.renlavan

interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
