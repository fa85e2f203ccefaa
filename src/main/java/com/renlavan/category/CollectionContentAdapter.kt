/*
 * Binds content items into data-bound rows; as an Observer it can subscribe to a LiveData of
 * content, so each new list replaces the old one and redraws every row.
 */
package com.renlavan.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.renlavan.Content
import com.renlavan.R
import com.renlavan.databinding.FeaturedListItemBinding

class CollectionContentAdapter(private var contentList: List<Content>?) : RecyclerView.Adapter<CollectionContentAdapter.CollectionViewHolder>(), Observer<List<Content>> {

    override fun onChanged(t: List<Content>?) {
        // A null update becomes an empty list, so the count drops to zero instead of keeping stale
        // rows.
        contentList = if (t == null) ArrayList() else t
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val binding = DataBindingUtil.inflate<FeaturedListItemBinding>(
                LayoutInflater.from(parent.context), R.layout.featured_list_item, parent, false)
        return CollectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        with(holder) {
            binding.content = contentList?.get(position)
            // Applies the binding at once so a recycled row shows its new item before layout.
            binding.executePendingBindings()
        }
    }

    override fun getItemCount(): Int = contentList?.size ?: 0

    class CollectionViewHolder(val binding: FeaturedListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
