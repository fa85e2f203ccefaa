/*
 * Shows the featured content as a paged carousel with a tab strip acting as its page indicator.
 * The view model is taken from the activity, so it outlives this fragment's view, and the adapter
 * is built once in onCreate and reused each time the view is recreated. Each new view gets the
 * adapter attached to the pager and subscribed to the view model's content, and onDestroyView
 * removes that subscription.
 */
package com.renlavan.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.tabs.TabLayout
import com.renlavan.Content
import com.renlavan.R
import com.renlavan.carousel.CarouselContentAdapter
import com.renlavan.carousel.CarouselViewPager

/**
 * Shows promoted collections
 */
class FeaturedFragment : Fragment() {

    private lateinit var viewModel: FeaturedViewModel
    private lateinit var contentAdapter: CarouselContentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so every fragment of that activity asking for FeaturedViewModel
        // gets the same instance, and the Factory runs only when none exists yet.
        viewModel = ViewModelProviders
            .of(activity!!, FeaturedViewModel.Factory)
            .get(FeaturedViewModel::class.java)

        // The child fragment manager makes the carousel's pages children of this fragment.
        contentAdapter = CarouselContentAdapter(childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_featured, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tab strip keeps watching the pager for an adapter, so setting it in the next step
        // still fills the tabs.
        with(requireView().findViewById<TabLayout>(R.id.pageIndicator)) {
            setupWithViewPager(
                requireView().findViewById<CarouselViewPager>(R.id.viewPager)
            )
        }

        requireView().findViewById<CarouselViewPager>(R.id.viewPager).apply {
            this.setAdapter(contentAdapter)
        }

        // Observed with each view, as onDestroyView drops the observer. The cast holds only if
        // CarouselContentAdapter implements Observer; otherwise this throws ClassCastException at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        viewModel.content.observe(this, contentAdapter as Observer<List<Content>>)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every observer registered with this fragment as owner, not just the adapter.
        viewModel.content.removeObservers(this)
    }

}
