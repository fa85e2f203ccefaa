/*
 * Callback for a clicked category plus a colour value, which CategoryAdapter passes as 0.
 */
package com.renlavan.category

import com.renlavan.Category

interface CategoryClickListener {
    fun onClick(category: Category, color: Int)
}
