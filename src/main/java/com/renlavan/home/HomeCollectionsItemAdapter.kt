/*
 * Shows a list of content items as tiles, one per item; the list can be given at construction or
 * replaced later when this adapter observes content LiveData. Tapping a tile opens CardActivity
 * with that item in its extras. A null list shows no tiles.
 */
package com.renlavan.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.renlavan.Content
import com.renlavan.R
import com.renlavan.card.CardActivity
import com.renlavan.databinding.FeaturedListItemBinding

/**
 * listen the contents list live data changes and display each as individual tile item
 */
class HomeCollectionsItemAdapter(private var contentList: List<Content>?)
    : RecyclerView.Adapter<HomeCollectionsItemAdapter.CollectionViewHolder>(), Observer<List<Content>> {

    companion object {
        val TAG = "HomeCollectionsItemAdapter"
    }

    /**
     * A null update becomes an empty list; notifyDataSetChanged rebinds every tile, with no
     * diffing.
     */
    override fun onChanged(t: List<Content>?) {
        contentList = t ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<FeaturedListItemBinding>(
            layoutInflater,
            R.layout.featured_list_item,
            parent,
            false
        )

        return CollectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        // The position is below the list size because getItemCount measures the same list.
        val content: Content? = contentList?.get(position)

        holder.binding.content = content

        // A null item or a null isNew flag both hide the marker.
        val isNew = content?.isNew ?: false
        holder.binding.isNewVisibility = if (isNew) View.VISIBLE else View.GONE

        // Set click listener to launch card page
        holder.binding.root.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                val ctx = holder.binding.root.context ?: return
                val bundle = Bundle()
                Intent(ctx, CardActivity::class.java).also {
                    // The item goes into the extras under the key "content", which the started
                    // activity has to use to read it.
                    bundle.putParcelable("content", holder.binding.content);
                    it.putExtras(bundle)
                    ctx.startActivity(it)
                }
            }
        })

        // Applies the new item now, so a recycled tile does not show the previous item for a
        // frame.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        // No list yet counts as zero tiles.
        return contentList?.size ?: 0
    }

    class CollectionViewHolder(val binding: FeaturedListItemBinding)
        : RecyclerView.ViewHolder(binding.root) { }
}
