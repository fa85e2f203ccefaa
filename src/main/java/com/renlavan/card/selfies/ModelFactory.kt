package com.renlavan.card.selfies

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renlavan.Content

/**
 * Makes the CustomizationModel for a card's content; the selfies screens ask for it in the
 * activity's scope, so the first one made is the one they share.
 */
class ModelFactory(private val content: Content) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CustomizationModel::class.java)) {
            return CustomizationModel(content) as T
        }
        throw IllegalArgumentException("Unknown model class: ${modelClass.name}")
    }
}
