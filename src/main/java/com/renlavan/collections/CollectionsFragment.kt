/*
 * Shows the collections screen as one RecyclerView that switches between the category list and a
 * chosen category's content. A category tap swaps in a new CollectionsItemAdapter and a colored
 * title. A back press swaps the kept category adapter back in. currentCategory records which mode
 * is showing, and onBackPressed reports the press as handled only when it leaves content mode.
 */
package com.renlavan.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renlavan.Category
import com.renlavan.Content
import com.renlavan.OnBackPressedListener
import com.renlavan.R
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.category.CategoryClickListener
import kotlinx.android.synthetic.main.fragment_collections.*

class CollectionsFragment : Fragment(), CategoryClickListener, OnBackPressedListener {

  companion object {
    val TAG: String = CollectionsFragment::class.java.simpleName
  }

  private lateinit var adapter: CollectionsAdapter
  private lateinit var viewModel: CollectionsViewModel

  private var currentCategory: Category? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The view model is scoped to the activity, so its catalog is shared within that activity; the
    // fragment must be attached here or activity!! throws.
    viewModel = ViewModelProviders.of(activity!!, CollectionsViewModel.Factory)
        .get(CollectionsViewModel::class.java)
    // Created once per fragment instance and reattached on back, so the category list is not
    // rebuilt.
    adapter = CollectionsAdapter(viewModel, this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? =
      inflater.inflate(R.layout.fragment_collections, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Recycler view
    collectionList.layoutManager = LinearLayoutManager(context!!)
    collectionList.adapter = adapter
  }

  override fun onBackPressed(): Boolean {
    if (currentCategory != null) {
      currentCategory = null
      categoryTitleText.visibility = View.GONE
      // Restores category mode with the adapter kept from onCreate.
      collectionList.layoutManager = LinearLayoutManager(context!!)
      collectionList.adapter = adapter
      // true tells the caller the back press was consumed and nothing else should handle it.
      return true;
    } else {
      return false;
    }
  }

  override fun onClick(category: Category, color: Int) {
    val content: List<Content> = category.content
    // This local shadows the field, leaving the category adapter intact for onBackPressed.
    val adapter = CollectionsItemAdapter(content)

    // Send pageview
    AnalyticsManager.sendScreenView(activity, "Collections/${category.title}")

    // Overlay view
    categoryTitleText.visibility = View.VISIBLE
    // For a category titled "Summer" this shows "Summer RENLAVAN".
    categoryTitleText.text = "${category.title} RENLAVAN"
    // color is the first gradient color of the tapped category's row.
    categoryTitleText.setTextColor(color)
    collectionList.layoutManager = LinearLayoutManager(context!!)
    collectionList.adapter = adapter

    // Set last so that onBackPressed knows content mode is showing.
    currentCategory = category
  }

}
