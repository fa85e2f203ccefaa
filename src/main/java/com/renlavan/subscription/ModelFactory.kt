/*
 * Each create call builds a new SubscriptionModel over the one repository. ViewModelProvider calls
 * it only when its store has no model for the class.
 */
package com.renlavan.subscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the SubscriptionModel over the given repository.
 */
class ModelFactory(private val billingRepository: BillingRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for SubscriptionModel or any supertype of it, such as ViewModel. A subclass
        // of SubscriptionModel fails.
        if (modelClass.isAssignableFrom(SubscriptionModel::class.java)) {
            return SubscriptionModel(billingRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class ${modelClass.name}")
    }
}
