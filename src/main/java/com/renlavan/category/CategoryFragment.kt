/*
 * Shows a vertical list of categories and, when one is clicked, replaces it in the same
 * RecyclerView with that category's content in a two-column grid under a visible title. The open
 * category is kept in currentCategory, which onBackPressed checks to swap the category list and
 * vertical layout back. The view model is scoped to the host activity and built by
 * CategoryViewModel's companion factory.
 */
package com.renlavan.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlavan.Category
import com.renlavan.OnBackPressedListener
import com.renlavan.R

class CategoryFragment: Fragment(), CategoryClickListener, OnBackPressedListener {

    private lateinit var viewModel: CategoryViewModel
    private lateinit var categoryAdapter: CategoryAdapter

    private var currentCategory: Category? = null

    companion object {
        val TAG: String = "CategoryFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to the activity lets the view model and its selected category outlive this
        // fragment, and the companion Factory passed here builds it from the loaded catalog; this
        // throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity ?: throw NullPointerException(), CategoryViewModel).get(CategoryViewModel::class.java)
        // Created once here rather than per view, so onBackPressed can put this same adapter back
        // after a category's content replaces it.
        categoryAdapter = CategoryAdapter(activity, viewModel, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_collections, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list starts on the category adapter; onClick and onBackPressed later swap both the
        // adapter and the layout manager on this one RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.collectionList).adapter = categoryAdapter

        // Vertical
        requireView().findViewById<RecyclerView>(R.id.collectionList).layoutManager = LinearLayoutManager(context ?: throw NullPointerException())
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The view model outlives this fragment, so observers tied to this fragment are taken off
        // its shared category LiveData here.
        viewModel.category.removeObservers(this)
    }

    override fun onClick(category: Category, color: Int) {
        // A fresh content adapter is built on each click, holding only the clicked category's
        // items.
        val adapter = CategoryContentAdapter(category.content)

        requireView().findViewById<TextView>(R.id.categoryTitleText).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.categoryTitleText).text = category.title
        requireView().findViewById<TextView>(R.id.categoryTitleText).setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.nav_menu_categories))

        // Choose Two Columns
        requireView().findViewById<RecyclerView>(R.id.collectionList).layoutManager = GridLayoutManager(context ?: throw NullPointerException(), 2)
        requireView().findViewById<RecyclerView>(R.id.collectionList).adapter = adapter

        // Recording the category is what makes the next back press restore the list instead of
        // being reported as not consumed.
        currentCategory = category
    }

    /**
     * Reports the press as consumed only when a category is open: it then restores the vertical
     * category list and hides the title instead.
     */
    override fun onBackPressed(): Boolean {
        // For example, after one click a back press clears currentCategory and returns true; a
        // second press finds null and returns false.
        if(currentCategory != null) {
            currentCategory = null

            requireView().findViewById<TextView>(R.id.categoryTitleText).visibility = View.GONE

            // Vertical
            requireView().findViewById<RecyclerView>(R.id.collectionList).layoutManager = LinearLayoutManager(context ?: throw NullPointerException())
            // Reattaching the adapter kept from onCreate shows the category list again without
            // rebuilding it.
            requireView().findViewById<RecyclerView>(R.id.collectionList).adapter = categoryAdapter
            return true
        }

        return false
    }
}
