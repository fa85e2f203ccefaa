package com.renlavan.fx

/**
 * Lower bound on page scale; 0.75f keeps a page at three quarters size.
 */
private const val MIN_SCALE = 0.75f
