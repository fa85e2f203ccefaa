/*
 * Checks the first-start tutorial. With no onboarding flag set, MainActivity starts
 * TutorialActivity, which has five pages. Its close button reads tutorial_close on the first page
 * and tutorial_skip on the third. Tapping it finishes the tutorial and logs a firstrun event with
 * Action=close. Once the tutorial is destroyed, a new MainActivity starts nothing.
 */
package com.renlavan

import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.localytics.android.Localytics
import android.view.View
import com.renlavan.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    @Test
    fun firstStartShowsFivePagesUntilClosedAndNeverAgain() {
        Host.startProviders()
        Catalog.Loader.load(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, intent.component?.className)

        // recreate runs right after setup, so the page count and labels are checked on the rebuilt
        // activity; every view is fetched from tutorial.get() after it.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, intent).setup().recreate()
        val pager = tutorial.get().findViewById<ViewPager>(R.id.tutorial_view_pager)
        val close = tutorial.get().findViewById<TextView>(R.id.tutorial_close)
        assertEquals(5, pager.adapter!!.count)
        assertEquals(tutorial.get().getString(R.string.tutorial_close), close.text.toString())
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches text within each view ignoring case, and exactly one
        // attached view may carry the first page's title.
        pager.findViewsWithText(found, tutorial.get().getString(R.string.tutorial_page1_title), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
        pager.currentItem = 2
        // Changing the page posts work, so the looper runs before the close label is read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(tutorial.get().getString(R.string.tutorial_skip), close.text.toString())
        val description = tutorial.get().getString(R.string.tutorial_page3_description)
        found.clear()
        pager.findViewsWithText(found, description, View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)

        close.performClick()
        assertTrue(tutorial.get().isFinishing)
        assertTrue(Localytics.tags.any { it.startsWith("event:firstrun") && it.contains("Action=close") })
        tutorial.pause().stop().destroy()

        // The second MainActivity must start no activity, so the closed tutorial has already
        // recorded its completion.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNull(shadowOf(again).nextStartedActivity)
    }
}
