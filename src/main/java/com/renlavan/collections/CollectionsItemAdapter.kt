/*
 * Lists content items and opens CardActivity for a tapped one, passing the item as a Parcelable
 * under "content". The list comes from the constructor or, because the adapter is also an
 * Observer, from LiveData through onChanged, which replaces the list and redraws all rows. A null
 * list counts as empty.
 */
package com.renlavan.collections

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
import com.renlavan.databinding.CollectionsContentListItemBinding

class CollectionsItemAdapter : RecyclerView.Adapter<CollectionsItemAdapter.CollectionViewHolder>, Observer<List<Content>> {

  companion object {
    val TAG: String = CollectionsItemAdapter::class.java.simpleName
  }

  private var contentList: List<Content>?

  constructor(contentList: List<Content>?) {
    this.contentList = contentList
  }

  override fun onChanged(value: List<Content>?) {
    // A null emission becomes an empty list, so getItemCount returns 0.
    this.contentList = value ?: ArrayList()
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
    val binding = DataBindingUtil.inflate<CollectionsContentListItemBinding>(
        LayoutInflater.from(parent.context), R.layout.collections_content_list_item, parent, false)
    return CollectionViewHolder(binding)
  }

  override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
    val content = contentList?.get(position)
    holder.binding.content = content
    // Comparing with true treats a null content as not new, hiding the marker.
    holder.binding.isNewVisibility = if (content?.isNew == true) View.VISIBLE else View.GONE
    holder.binding.root.setOnClickListener {
      holder.binding.root.context?.let { context ->
        Bundle().apply {
          // Reads the content from the binding at click time, so a recycled holder sends the item
          // it currently shows.
          putParcelable("content", holder.binding.content)
        }.let { bundle ->
          Intent(context, CardActivity::class.java).apply {
            putExtras(bundle)
          }.let { intent ->
            context.startActivity(intent)
          }
        }
      }
    }
    holder.binding.executePendingBindings()
  }

  override fun getItemCount(): Int {
    // With no list yet, the count is 0 and onBindViewHolder is never called.
    return contentList?.size ?: 0
  }

  class CollectionViewHolder : RecyclerView.ViewHolder {

    val binding: CollectionsContentListItemBinding

    constructor(binding: CollectionsContentListItemBinding) : super(binding.root) {
      this.binding = binding
    }
  }

}
