/*
 * Drives MainActivity under Robolectric through its bottom tabs, its category and collection
 * lists, the home carousel and a recreation, checking what each tap shows and which card screen it
 * opens. Before building the activity, start starts Host's providers, loads the Catalog and marks
 * onboarding complete, so no tutorial is started first. The helpers tab and tap click a view and
 * then advance the main looper through idle, so that posted fragment and adapter work lands before
 * any assertion. The helpers page and list reach the pager's fragments by adapter index, and
 * openedContentId consumes the next started intent and reads its content id.
 */
package com.renlavan

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.localytics.android.Localytics
import com.renlavan.card.CardActivity
import com.renlavan.home.HomeFragment
import com.renlavan.home.ViewPagerAdapter
import com.renlavan.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Kept beside activity so the recreation test can call recreate; after that call, activity has
     * to be read again from controller.get().
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Host.startProviders()
        Catalog.Loader.load(app)
        // Without this flag, MainActivity starts TutorialActivity instead of showing its pages, as
        // TutorialTest expects on a first start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(TutorialActivity.COMPLETED_ONBOARDING_PREF_NAME, true).commit()
        // setup runs create, start, postCreate, resume and visible, so the views and fragments
        // exist when a test begins.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle()
    }

    /**
     * Moves the paused main looper's clock on by 100 ms and runs the tasks due in that window;
     * work delayed past it stays queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun tab(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Adapter indexes are 0 for home, 1 for categories and 2 for collections, as the tab test
     * checks through currentItem. requireView throws if that fragment has no view yet.
     */
    private fun page(index: Int) = (activity.findViewById<ViewPager>(R.id.viewPager).adapter as ViewPagerAdapter).getItem(index).requireView()

    /**
     * The category and collection pages both use the id collectionList, so the index alone picks
     * the list.
     */
    private fun list(index: Int) = page(index).findViewById<RecyclerView>(R.id.collectionList)

    private fun tap(view: View) {
        view.performClick()
        idle()
    }

    /**
     * nextStartedActivity removes the intent from the shadow's queue, so each call looks at a
     * fresh start; the assertion checks that the intent targets CardActivity.
     */
    private fun openedContentId(): String? {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CardActivity::class.java.name, intent.component?.className)
        return intent.getParcelableExtra<Content>("content")?.id
    }

    @Test
    fun tabsSwitchPagesTintTheBarAndTakeBackFirst() {
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val bar = activity.findViewById<BottomNavigationView>(R.id.navigation)
        val checked = intArrayOf(android.R.attr.state_checked)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("BlockadeFragment"))
        // The tabs are visited in the order categories, collections, home, so the expected pages
        // are 1, 2, 0 by index. The checked item's text colour must equal that tab's colour each
        // time.
        for ((index, tab) in listOf(R.id.action_categories to R.color.nav_menu_categories, R.id.action_collections to R.color.nav_menu_collections, R.id.action_home to R.color.nav_menu_home).withIndex()) {
            tab(tab.first)
            assertEquals(listOf(1, 2, 0)[index], pager.currentItem)
            assertEquals(ContextCompat.getColor(activity, tab.second), bar.itemTextColor!!.getColorForState(checked, 0))
        }

        // Home is chosen again before back, so back on the home page finishes the activity rather
        // than changing the tab.
        tab(R.id.action_home)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun categoryTapShowsItsCardsInTwoColumnsAndBackReturns() {
        tab(R.id.action_categories)
        val list = list(1)
        // The categories list starts with 3 rows. Tapping the first row refills the same
        // RecyclerView with that category's 4 cards in a 2-span grid and shows the title
        // "Birthday".
        assertEquals(3, list.adapter!!.itemCount)
        tap(list.getChildAt(0))

        val title = page(1).findViewById<TextView>(R.id.categoryTitleText)
        assertEquals("Birthday", title.text.toString())
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(4, list.adapter!!.itemCount)
        tap(list.getChildAt(0))
        assertEquals("3499567", openedContentId())

        // The first back leaves the category: the title is GONE, the 3 categories return and the
        // activity stays open. Only the second back finishes it.
        activity.onBackPressed()
        idle()
        assertEquals(View.GONE, title.visibility)
        assertEquals(3, list.adapter!!.itemCount)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun collectionRowsHaveTheirGradientAndTapShowsTheCards() {
        tab(R.id.action_collections)
        val list = list(2)
        val row = list.getChildAt(0) as ViewGroup
        val gradient = row.getChildAt(0).background as GradientDrawable
        // The first child of the row has a GradientDrawable background, and its two colours are
        // compared in order as ARGB ints.
        assertEquals(listOf(0xFF1565C0.toInt(), 0xFF4FC3F7.toInt()), gradient.colors!!.toList())
        tap(row)

        assertEquals("Winter Wonders RENLAVAN", page(2).findViewById<TextView>(R.id.categoryTitleText).text.toString())
        // Opening a collection also records a screen tag in Localytics.tags, named "Collections/"
        // plus the collection's name.
        assertTrue(Localytics.tags.contains("screen:Collections/Winter Wonders"))
        assertEquals(2, list.adapter!!.itemCount)
        tap(list.getChildAt(1))
        assertEquals("3499577", openedContentId())

        activity.onBackPressed()
        idle()
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, page(2).findViewById<TextView>(R.id.categoryTitleText).visibility)
    }

    @Test
    fun carouselAndCollectionTilesOpenTheirCards() {
        // Home is page 0. It has its own ViewPager under the id viewPager, so the search is made
        // inside the home view and not across the activity.
        val home = page(0)
        val carousel = home.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, carousel.adapter!!.count)
        // The carousel moves to page 1 without animation. getChildAt then counts the pager's
        // attached child views, not adapter positions.
        carousel.setCurrentItem(1, false)
        idle()
        tap(carousel.getChildAt(0))
        assertEquals("3499567", openedContentId())

        val rows = home.findViewById<RecyclerView>(R.id.collectionList)
        // Each row of home's collectionList holds a RecyclerView, contentList, whose first tile
        // opens another card.
        val tiles = (rows.getChildAt(0) as ViewGroup).findViewById<RecyclerView>(R.id.contentList)
        tap(tiles.getChildAt(0))
        assertEquals("3488998", openedContentId())
    }

    @Test
    fun carouselPagesKeepTheirCardsWhenTheActivityIsRecreated() {
        fun titles(): List<String> {
            // The home fragment and its views are looked up on every call, because recreate
            // replaces them and the earlier views would still show the old carousel.
            val home = activity.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
            val carousel = home.findViewById<ViewPager>(R.id.viewPager)
            return (0 until carousel.childCount).map { carousel.getChildAt(it).findViewById<TextView>(R.id.contentTitleText).text.toString() }
        }
        val shown = titles()
        assertEquals("Kitchen Name Song", shown[0])
        // After recreate, the carousel titles must come back in the same order, and only one
        // BlockadeFragment may be present, so the restored fragment is not added a second time.
        controller.recreate()
        activity = controller.get()
        idle()
        assertEquals(shown, titles())
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "BlockadeFragment" })
    }
}
