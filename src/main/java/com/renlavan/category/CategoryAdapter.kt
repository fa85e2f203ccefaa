/*
 * Lists the categories of the view model's catalog, marking the row whose category equals the view
 * model's current category as selected. Each row is re-bound with its category and its selection
 * state. A tap reports that category to the CategoryClickListener with a colour of 0. The row
 * count follows the catalog's category list directly.
 */
package com.renlavan.category

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renlavan.Category
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.databinding.CategoryListItemBinding

class CategoryAdapter(
        private val activity: Activity?,
        private val viewModel: CategoryViewModel,
        val listener: CategoryClickListener
) : RecyclerView
.Adapter<CategoryAdapter.ViewHolder>() {

    companion object {
        var TAG = "CategoryAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CategoryListItemBinding.inflate(LayoutInflater.from(parent.context))
        val viewHolder = ViewHolder(binding)
        viewHolder.itemView.setOnClickListener {
            viewModel.category.postValue(binding.category)
            AnalyticsManager.sendScreenView(activity, "Categories/${binding.category!!.title}")
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return viewModel.catalog.categories.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var category = viewModel.catalog.categories[position]
        holder.itemView.setOnClickListener {
            listener.onClick(category, 0)
        }
        // Selection is decided by equality with the current value, so a null current value marks
        // no row.
        holder.bind(category, category == viewModel.category.value)
    }

    class ViewHolder(private val binding: CategoryListItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Bindings run at once rather than on the next frame, so a recycled row does not briefly
         * show its old category.
         */
        fun bind(category: Category, selected: Boolean) {
            binding.category = category
            binding.selected = selected
            binding.executePendingBindings()
        }
    }
}
