/*
 * Lists one row per catalog category, each row holding its own horizontal list of that category's
 * content tiles. Tapping a row posts that row's category into the shared view model, where other
 * observers of the category can pick it up.
 */
package com.renlavan.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlavan.Category
import com.renlavan.collections.CollectionsViewModel
import com.renlavan.databinding.FeaturedCollectionsContentListItemBinding

/**
 * Adapter showing each category as a row of content item tiles
 */
class HomeCollectionsAdapter(private val viewModel: CollectionsViewModel) :
    RecyclerView.Adapter<HomeCollectionsAdapter.ViewHolder>() {

    override fun getItemCount(): Int = viewModel.catalog.categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FeaturedCollectionsContentListItemBinding.inflate(
            LayoutInflater.from(parent.context))
        val viewHolder = ViewHolder(binding)

        // Set once per holder but reads binding.category at click time, so it follows whichever
        // category the holder was last bound to; postValue delivers on the main thread after this
        // handler returns.
        viewHolder.itemView.setOnClickListener {
            viewModel.category.postValue(binding.category)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions index the same list that getItemCount measures, so they stay in range while
        // that list is unchanged.
        val category: Category = viewModel.catalog.categories.get(position)
        holder.bind(category, category == viewModel.category.value)
    }

    class ViewHolder(private val binding: FeaturedCollectionsContentListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(category: Category, selected: Boolean) {
            // A new layout manager and inner adapter are made on every bind, so a recycled row
            // drops the list of its previous category.
            val layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            // The inner adapter gets a copy of the category's content, not the category's own
            // list.
            val contentAdapter = HomeCollectionsItemAdapter(category.content.toMutableList())

            binding.contentList.layoutManager = layoutManager
            binding.contentList.adapter = contentAdapter
            binding.category = category
            // Applies the new category now, so a recycled row does not show its old one for a
            // frame.
            binding.executePendingBindings()
        }
    }
}
