/*
 * Shows the carousel with neighbouring pages peeking in at both sides, and shrinks and fades each
 * page by its distance from the centre. The page transformer runs on every scroll step, and each
 * time it also sets the page's click listener. That listener finds the CarouselCardFragment that
 * owns the page and starts CardActivity with its content, using a shared thumbnail transition on
 * Lollipop and later.
 */
package com.renlavan.carousel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.renlavan.R
import com.renlavan.card.CardActivity
import kotlin.math.abs
import kotlin.math.min

class CarouselViewPager(context: Context, attributes: AttributeSet) : ViewPager(context, attributes) {

    init {
        // The 40px side padding with clipping off lets neighbours draw in the padding, and the
        // negative margin pulls them 95px closer to the centre page.
        clipToPadding = false
        setPadding(40, 0, 40, 0)
        pageMargin = -95

        // Pages fade and shrink the further they are from the centred one
        val transformer = ViewPager.PageTransformer { view, position ->
            val scaleT = position - (view.parent as ViewPager).paddingRight.toFloat() / view.width.toFloat()
            // Distance is capped at 1. Distance 0 gives scale 1 and alpha 1, distance 0.5 gives
            // 0.95 and 0.85, and 1 or more gives 0.9 and 0.7.
            val scaleFactor = (1 - abs(min(1f, abs(scaleT))) * 0.1f)
            val distance = abs(min(1f, abs(scaleT)))
            view.alpha = 1 - distance * 0.3f
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor

            // A click on any page opens the card of that page.
            view.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Throws if the page view does not belong to a fragment.
                    val carouselCardFragment: CarouselCardFragment = FragmentManager.findFragment(view)
                    val extras = Bundle()
                    extras.putParcelable("content", carouselCardFragment.content)
                    val intent = Intent(context, CardActivity::class.java)
                    intent.putExtras(extras)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The view's context must be an Activity, or this cast throws.
                        val activity = context as Activity
                        val imageView: View = view.findViewById(R.id.contentThumbImage)
                        // The thumbnail is named with the shared transition string, so the started
                        // activity can match its own view to it.
                        val transition = Pair<View, String>(imageView, activity.getString(R.string.activity_transition_thumb))
                        val options = makeSceneTransitionAnimation(activity, transition)
                        context.startActivity(intent, options.toBundle())
                    } else {
                        context.startActivity(intent)
                    }
                }
            })
        }
        setPageTransformer(false, transformer)
    }

    /**
     * Adds the window's navigation bar background, when it has one, as a further shared element
     * under its standard transition name.
     */
    private fun makeSceneTransitionAnimation(activity: Activity, vararg pairs: Pair<View, String>): ActivityOptionsCompat {

        var pairList: MutableList<Pair<View, String>> = pairs.toMutableList()
        val navigationBar: View? = activity.findViewById(android.R.id.navigationBarBackground)
        navigationBar?.let {
            pairList = pairList.plus(Pair<View, String>(it, "android:navigation:background")).toMutableList()
        }
        val pairArray = pairList.toTypedArray()

        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *pairArray)
    }
}
