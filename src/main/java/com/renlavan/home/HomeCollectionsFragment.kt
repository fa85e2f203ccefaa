/*
 * Shows the catalog's categories as a vertical list of rows. The view model comes from the
 * activity, so category picks posted by the rows reach anything else sharing it, and the adapter
 * is built once and reattached to each new view.
 */
package com.renlavan.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlavan.R
import com.renlavan.collections.CollectionsViewModel

/**
 * Fragment to show multiple category/collections rows
 */
class HomeCollectionsFragment : Fragment() {

    private lateinit var viewModel: CollectionsViewModel
    private lateinit var collectionsAdapter: HomeCollectionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders
            .of(activity!!, CollectionsViewModel.Factory)
            .get(CollectionsViewModel::class.java)
        // The adapter reads the catalog through the view model when asked for counts and rows, not
        // here.
        collectionsAdapter = HomeCollectionsAdapter(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_collections, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.collectionList).also {
            // The fragment is attached while its view exists, so context is non-null here.
            it.layoutManager = LinearLayoutManager(context!!)
        }

        requireView().findViewById<RecyclerView>(R.id.collectionList).also {
            // Attached after the layout manager, which the RecyclerView needs before it can lay
            // out any row.
            it.adapter = collectionsAdapter
        }
    }

}
