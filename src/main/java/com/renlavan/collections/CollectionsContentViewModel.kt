/*
 * Holds the catalog its factory loads and a selected category, and exposes that category's content
 * as LiveData that switches with each new category. It sets no initial category, so content emits
 * nothing until category is set.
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

class CollectionsContentViewModel(val catalog: Catalog)
  : ViewModel() {

  companion object Factory : ViewModelProvider.Factory {
    /**
     * The requested modelClass is ignored; this type is always built, with a freshly loaded
     * catalog.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      @Suppress("UNCHECKED_CAST")
      return CollectionsContentViewModel(Catalog.Loader.loadCollections()) as T
    }
  }

  // Vars
  val category = MutableLiveData<Category>()

  // Live data
  val content: LiveData<List<Content>> = Transformations.switchMap(category) { category: Category ->
    MutableLiveData<List<Content>>().apply {
      // Each new category gets a fresh LiveData that already holds the list, so observers receive
      // it at once.
      value = category.content
    }
  }

}
