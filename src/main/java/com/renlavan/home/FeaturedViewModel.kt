/*
 * Holds the selected category and exposes its content list, so each value set on category is
 * re-emitted through content as that category's items. The Factory builds it from the featured
 * catalog.
 */
package com.renlavan.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renlavan.Catalog
import com.renlavan.Category
import com.renlavan.Content
import com.renlavan.loadFeatured

class FeaturedViewModel(val catalog: Catalog) : ViewModel() {

    val category = MutableLiveData<Category>()

    /**
     * Each category gets a fresh LiveData already holding its content, which switchMap then
     * forwards to content's observers.
     */
    val content: LiveData<List<Content>> = Transformations.switchMap(category) {
        val liveData = MutableLiveData<List<Content>>()
        liveData.value = it.content

        liveData
    }

    init {
        if (category.value == null) {
            // An empty catalog leaves the category null.
            category.value = catalog.categories.firstOrNull()
        }
    }

    /**
     * Builds a FeaturedViewModel whatever class is asked for, so the cast holds only for
     * FeaturedViewModel requests.
     */
    companion object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FeaturedViewModel(Catalog.loadFeatured()) as T
        }
    }
}
