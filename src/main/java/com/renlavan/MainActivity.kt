/*
 * Hosts the main screen: a toolbar, a bottom navigation bar and a view pager of three pages for
 * home, categories and collections. onCreate sets up the window and layout, analytics and
 * purchases, navigation, the pager, and then starts the tutorial if onboarding is not done.
 * Navigation and pager stay in step both ways: selecting a menu item tints the items and sets the
 * page, and a page change checks the menu item at the same index. Back presses go first to the
 * current page when it implements OnBackPressedListener.
 */
package com.renlavan

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.revenuecat.purchases.Purchases
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.auth.AuthActivity
import com.renlavan.category.CategoryFragment
import com.renlavan.collections.CollectionsFragment
import com.renlavan.home.HomeFragment
import com.renlavan.home.ViewPagerAdapter
import com.renlavan.tutorial.TutorialActivity
import kotlinx.android.synthetic.main.activity_main.*

// Fragment View Pager Indexes
const val HOME = 0
const val CATEGORIES = 1
const val COLLECTIONS = 2

class MainActivity : AuthActivity() {

    companion object {
        const val TAG = "MainActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setupLayout must come first, because requestFeature has to be called before
        // setContentView and the later steps use the views it sets up.
        this.setupLayout()
        this.setupAnalytics()
        this.setupNavigation()
        this.setupViewPager()
        this.showTutorial()
    }

    private fun setupLayout() {
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun showTutorial() {
        // The preference defaults to false, so the tutorial shows whenever the value is missing or
        // false.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(TutorialActivity.COMPLETED_ONBOARDING_PREF_NAME, false)) {
            startActivity(Intent(baseContext, TutorialActivity::class.java))
        }
    }

    private fun setupAnalytics() {
        AnalyticsManager.initialize(this)
        AnalyticsManager.sendEvent("Navigational", "Open", null, mapOf("Launch" to "App"))
        // The debug flag comes from a resource and is set before configure runs.
        Purchases.debugLogsEnabled = resources.getBoolean(R.bool.revenue_cat_debugging)
        Purchases.configure(this, getString(R.string.revenue_cat_api_key))
    }

    private fun setupNavigation() {
        val navigationSelectionListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_home -> {
                    setNavMenuItemThemeColors(R.color.nav_menu_home)
                    viewPager.currentItem = HOME
                    return@OnNavigationItemSelectedListener true
                }
                R.id.action_categories -> {
                    setNavMenuItemThemeColors(R.color.nav_menu_categories)
                    viewPager.currentItem = CATEGORIES
                    return@OnNavigationItemSelectedListener true
                }
                R.id.action_collections -> {
                    setNavMenuItemThemeColors(R.color.nav_menu_collections)
                    viewPager.currentItem = COLLECTIONS
                    return@OnNavigationItemSelectedListener true
                }
            }
            return@OnNavigationItemSelectedListener false
        }
        navigation.setOnNavigationItemSelectedListener(navigationSelectionListener)
        // Marks Home as the starting tab.
        navigation.selectedItemId = R.id.action_home
    }

    private fun setupViewPager() {
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // The page position is used directly as a menu item index, so the page order must
                // match the menu order.
                navigation.menu.getItem(position).isChecked = true
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
        // Pages are added in the order HOME, CATEGORIES, COLLECTIONS. This order, the index
        // constants and the menu item order must all agree, because both listeners map between
        // them by index.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(HomeFragment())
        adapter.addFragment(CategoryFragment())
        adapter.addFragment(CollectionsFragment())
        viewPager?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(this, "Home")
    }

    /**
     * A ColorStateList uses the first state set that matches, so the checked item gets colorRes
     * and every other enabled item gets nav_menu_deselected. For example, after Categories is
     * selected, that item shows nav_menu_categories while Home and Collections show the deselected
     * colour.
     */
    fun setNavMenuItemThemeColors(colorRes: Int) = ContextCompat.getColor(this, R.color.nav_menu_deselected).let { defaultColor ->
        val color = ContextCompat.getColor(applicationContext, colorRes)
        //Setting default colors for menu item Text and Icon
        val states = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_enabled), intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_focused), intArrayOf(android.R.attr.state_pressed)),
                intArrayOf(color, defaultColor, defaultColor, defaultColor, defaultColor))

        //Apply the color state list to the menu item text and icons
        navigation.itemTextColor = states
        navigation.itemIconTintList = states
    }

    override fun onBackPressed() {
        val page = (viewPager.adapter as ViewPagerAdapter).getItem(viewPager.currentItem)
        // The page's own handler runs first. The activity handles back as usual only when the page
        // is not a listener or its handler returns false.
        if ((page is OnBackPressedListener &&
                        page.onBackPressed()).not()) {
            super.onBackPressed()
        }
    }
}
