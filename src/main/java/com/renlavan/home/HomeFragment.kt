package com.renlavan.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renlavan.R

/**
 * The Home page: the featured carousel above the collection rows
 */
class HomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored fragment manager brings the children back by itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.featuredContainer, FeaturedFragment())
                .add(R.id.homeCollectionsContainer, HomeCollectionsFragment())
                .commit()
        }
    }
}
