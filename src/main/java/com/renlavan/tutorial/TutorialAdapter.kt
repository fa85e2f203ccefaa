/*
 * Supplies the tutorial's five pages to a ViewPager from a fixed array of TutorialData, and
 * getItem wraps each entry in a new TutorialFragment. The activity indexes the same array by page
 * position, so the order here sets both the fragment and the activity's header content.
 */
package com.renlavan.tutorial

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renlavan.R

class TutorialAdapter (fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    val dataArray = arrayOf(
            TutorialData(R.drawable.tutorial_page_1, R.string.tutorial_page1_title, 0, R.string.tutorial_close),
            TutorialData(R.drawable.tutorial_page_2, R.string.tutorial_page2_title, 0, R.string.tutorial_skip),
            TutorialData(R.drawable.tutorial_page_3, R.string.tutorial_page3_title, R.string.tutorial_page3_description, R.string.tutorial_skip),
            TutorialData(R.drawable.tutorial_page_4, R.string.tutorial_page4_title, R.string.tutorial_page4_description, R.string.tutorial_skip),
            TutorialData(R.drawable.tutorial_page_5, R.string.tutorial_page5_title, 0, R.string.tutorial_skip)
    )

    override fun getCount(): Int {
        return dataArray.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = TutorialFragment()
        // The data goes into the fragment's arguments through its setter, so a fragment that the
        // manager recreates still has it.
        fragment.data = dataArray[position]
        return fragment
    }
}
