/*
 * Supplies the carousel's pages from a list of Content, making a new CarouselCardFragment for each
 * position. It observes a LiveData of lists, and each new list replaces the current one. The list
 * is saved with the fragment states and restored before them, so the page count matches the
 * fragments that come back.
 */
package com.renlavan.carousel

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import com.renlavan.Content
import java.util.ArrayList

class CarouselContentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm),  Observer<ArrayList<Content>> {
    override fun onChanged(cs: ArrayList<Content>?) {
        // A null list is kept as an empty one, which gives zero pages.
        content = cs ?: ArrayList()
        notifyDataSetChanged()
    }

    var content: ArrayList<Content> = ArrayList()

    override fun getItem(position: Int): Fragment {
        val fragment = CarouselCardFragment()
        // Set through the fragment's arguments, so the page keeps its content if the system
        // recreates it.
        fragment.content = content[position]
        return fragment
    }

    override fun getCount(): Int {
        return content.size
    }

    /**
     * Bundle key for the saved list.
     */
    var CONTENT = "content"

    override fun saveState(): Parcelable? {
        // Added to the fragments' states that super saves, so the page list matches the restored
        // fragments.
        val bundle = super.saveState() as Bundle? ?: Bundle()
        bundle.putParcelableArrayList(CONTENT, content)
        return bundle
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        if (state is Bundle) {
            // The class loader must be set before Content parcelables can be read from the bundle.
            state.classLoader = loader
            // Throws if a restored Bundle has no list under this key.
            content = state.getParcelableArrayList<Content>(CONTENT)!!
        }
        super.restoreState(state, loader)
    }
}
