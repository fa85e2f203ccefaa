package com.renlavan.fx

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Lower bound on page scale; 0.75f keeps a page at three quarters size.
 */
private const val MIN_SCALE = 0.75f

/**
 * Pages leaving to the left slide away as usual; a page leaving to the right stays in place,
 * fading and shrinking down to MIN_SCALE as if it sank behind the next one.
 */
class DepthPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        view.apply {
            when {
                position < -1 -> { // off screen to the left
                    alpha = 0f
                }
                position <= 0 -> { // the left page moving out, or the centred page
                    alpha = 1f
                    translationX = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
                position <= 1 -> { // the right page: fades, and its slide is undone
                    alpha = 1 - position
                    translationX = width * -position
                    val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position))
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                }
                else -> { // off screen to the right
                    alpha = 0f
                }
            }
        }
    }
}
