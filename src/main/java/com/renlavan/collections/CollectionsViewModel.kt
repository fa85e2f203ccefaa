/*
 * Activity-scoped state for the collections screen: the loaded catalog, the selected category, and
 * content that follows the selected category through switchMap. On creation it preselects the
 * first category, so content has a value from the start.
 */
package com.renlavan.collections

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renlavan.Catalog
import com.renlavan.Category
import com.renlavan.Content
import com.renlavan.loadCollections

class CollectionsViewModel(val catalog: Catalog)
  : ViewModel() {

  companion object Factory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      @Suppress("UNCHECKED_CAST")
      return CollectionsViewModel(Catalog.Loader.loadCollections()) as T
    }
  }

  // Vars
  val category = MutableLiveData<Category>()

  // Live data
  val content: LiveData<List<Content>> = Transformations.switchMap(category) { category: Category ->
    MutableLiveData<List<Content>>().apply {
      value = category.content
    }
  }

  init {
    // The category property is declared above this block, so it already exists when this check
    // runs.
    if (category.value == null) {
      // An empty catalog leaves the selection null.
      category.value = catalog.categories.firstOrNull()
    }
  }

}
