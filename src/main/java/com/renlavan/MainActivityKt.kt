package com.renlavan

// Fragment View Pager Indexes
const val HOME = 0
/**
 * These must match the adapter's fragment order and the bottom menu order.
 */
const val CATEGORIES = 1
const val COLLECTIONS = 2
