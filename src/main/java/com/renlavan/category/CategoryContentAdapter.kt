/*
 * Shows Content items as rows, each bound to its content and to a visibility for a "new" flag, and
 * opens CardActivity with the row's content on tap. It observes a LiveData of lists, where each
 * new list replaces the held one and redraws all rows. The list may start null, and a null list
 * from the observer is stored as empty, so both give a count of 0.
 */
package com.renlavan.category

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
import com.renlavan.databinding.CategoriesContentListItemBinding

class CategoryContentAdapter(private var contentList: List<Content>?) :
        RecyclerView.Adapter<CategoryContentAdapter.CollectionViewHolder>(), Observer<List<Content>> {

    companion object {
        var TAG = "CollectionsItemAdapter"
    }

    override fun onChanged(cs: List<Content>?) {
        contentList = cs ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val binding = DataBindingUtil.inflate<CategoriesContentListItemBinding>(LayoutInflater.from(parent.context), R.layout.categories_content_list_item, parent, false)
        return CollectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        val content = contentList?.get(position)
        holder.binding.content = content
        // Only an explicit true shows the flag, and a null content or null isNew hides it.
        val isNewVisibility = if (content?.isNew == true) View.VISIBLE else View.GONE
        holder.binding.isNewVisibility = isNewVisibility
        // The content is read from the binding at click time, so the tap sends whatever the row
        // shows then.
        holder.binding.root.setOnClickListener {
            holder.binding.root.context?.let {
                val extras = Bundle()
                // Uses the same "content" extra key as the carousel when starting CardActivity.
                extras.putParcelable("content", holder.binding.content)
                val intent = Intent(it, CardActivity::class.java)
                intent.putExtras(extras)
                it.startActivity(intent)
            }
        }
        // Applies the bindings now, so a recycled row does not show the previous item for a frame.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return contentList?.size
                ?: 0
    }

    class CollectionViewHolder(val binding: CategoriesContentListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
