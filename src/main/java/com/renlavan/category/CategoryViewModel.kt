/*
 * Holds the selected category as LiveData and derives its content list, which follows each new
 * selection; the companion Factory supplies the loaded catalog.
 */
package com.renlavan.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renlavan.Catalog
import com.renlavan.Category
import com.renlavan.Content
import com.renlavan.loadCategories

class CategoryViewModel(val catalog: Catalog) : ViewModel() {

    val category: MutableLiveData<Category> = MutableLiveData()
    /**
     * switchMap replaces the content source whenever category gets a new value, so observers of
     * content see that category's list.
     */
    val content: LiveData<List<Content>> = Transformations.switchMap(category) { select ->
        MutableLiveData<List<Content>>().apply {
            value = select.content
        }
    }

    init {
        if (category.value == null) {
            // firstOrNull leaves no selection when the catalog is empty.
            category.value = catalog.categories.firstOrNull()
        }
    }

    companion object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) : T {
            return CategoryViewModel(Catalog.loadCategories()) as T
        }
    }
}
