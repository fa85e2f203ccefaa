/*
 * Renders each category of the view model's catalog as a row with a left-to-right gradient
 * background built from the category's two stored colors. It marks as selected the row whose
 * category equals the view model's current category. A tap on a bound row calls the listener with
 * that category and the first of its two colors. getCategoryColors turns the stored color string
 * into the two color ints that both the row background and the click callback use.
 */
package com.renlavan.collections

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renlavan.Category
import com.renlavan.category.CategoryClickListener
import com.renlavan.databinding.CollectionsListItemBinding

class CollectionsAdapter(private val viewModel: CollectionsViewModel,
                         private val listener: CategoryClickListener)
  : RecyclerView.Adapter<CollectionsAdapter.ViewHolder>() {

  companion object {
    val TAG: String = CollectionsAdapter::class.java.simpleName
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionsAdapter.ViewHolder {
    val binding = CollectionsListItemBinding.inflate(LayoutInflater.from(parent.context))
    return ViewHolder(binding).apply {
      itemView.setOnClickListener {
        viewModel.category.postValue(binding.category)
      }
    }
  }

  override fun getItemCount(): Int =
      viewModel.catalog.categories.size

  override fun onBindViewHolder(holder: CollectionsAdapter.ViewHolder, position: Int) {
    val category = viewModel.catalog.categories[position]
    val colors = getCategoryColors(category)
    // colors[0] is the left end of the gradient, which the listener receives for tinting.
    holder.itemView.setOnClickListener { listener.onClick(category, colors[0]) }
    // Selection is decided by Category equality with the view model's current value, so a null
    // selection marks no row.
    holder.bind(category, category == viewModel.category.value)
  }

  class ViewHolder(private val binding: CollectionsListItemBinding) :
      RecyclerView.ViewHolder(binding.root) {

    fun bind(category: Category, selected: Boolean) {
      val colors = getCategoryColors(category)
      val background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
      // GradientDrawable takes the radius in pixels, so the rounding is not scaled by screen
      // density.
      background.cornerRadius = 10f
      binding.category = category
      binding.selected = selected
      binding.background = background
      // Applies the binding now so the row shows its new data before RecyclerView measures it.
      binding.executePendingBindings()
    }
  }
}

// The category's two gradient colors are stored as "color1|color2".
fun getCategoryColors(category: Category): IntArray {
  // A String delimiter splits literally, so "#FF0000|#0000FF" yields red then blue; a value
  // without "|" makes index 1 throw, and an unparsable half makes parseColor throw.
  val colorStrings = category.insideVerse.split("|")
  return intArrayOf(Color.parseColor(colorStrings[0]),
      Color.parseColor(colorStrings[1]))
}
