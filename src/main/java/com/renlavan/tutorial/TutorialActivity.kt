/*
 * Runs the first-run tutorial. A view pager shows one TutorialAdapter fragment per page, and the
 * activity's own binding is re-bound to the selected page's TutorialData, with this activity as
 * presenter. When the activity finishes, onDestroy stores a preference flag marking onboarding as
 * complete.
 */
package com.renlavan.tutorial

import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renlavan.R
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.databinding.ActivityTutorialBinding
import com.renlavan.fx.DepthPageTransformer

class TutorialActivity : AppCompatActivity() {
    private var binding: ActivityTutorialBinding? = null
    private lateinit var contentAdapter: TutorialAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial)
        val tabLayout: TabLayout = findViewById(R.id.indicator)
        tabLayout.setupWithViewPager(findViewById(R.id.tutorial_view_pager))
        contentAdapter = TutorialAdapter(supportFragmentManager)
        // Binds the first page's data before the adapter is attached. A fresh pager reports
        // currentItem 0, so this binds dataArray[0].
        bind(contentAdapter.dataArray[findViewById<ViewPager>(R.id.tutorial_view_pager).currentItem])
        findViewById<ViewPager>(R.id.tutorial_view_pager).adapter = contentAdapter
        findViewById<ViewPager>(R.id.tutorial_view_pager)?.setPageTransformer(false, DepthPageTransformer())
        findViewById<ViewPager>(R.id.tutorial_view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps the activity binding in step with the pager. Each newly selected position
            // indexes the same dataArray that the adapter's pages come from.
            override fun onPageSelected(position: Int) {
                bind(contentAdapter.dataArray[position])
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        val myToolbar : Toolbar = findViewById(R.id.toolbar_tutorial)
        setSupportActionBar(myToolbar)
        // The non-null assertion holds because setSupportActionBar was just called with a toolbar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(this, "FirstRun")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mark onboarding as completed, unless the activity is only being recreated
        if (!isFinishing) return
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        with(prefs.edit()) {
            putBoolean(COMPLETED_ONBOARDING_PREF_NAME, true)
            apply()
        }
    }

    fun bind(data: TutorialData) {
        binding?.let {
            it.data = data
            it.presenter = this
        }
    }

    /**
     * Logs the close event before finishing. Finishing makes isFinishing true, so onDestroy then
     * records onboarding as complete.
     */
    fun close() {
        AnalyticsManager.sendEvent("firstrun", "close", null)
        finish()
    }

    companion object {
        /**
         * Key of the boolean preference that onDestroy sets.
         */
        val COMPLETED_ONBOARDING_PREF_NAME = "tutorial_complete"
    }
}
