package com.renlavan.card

import com.renlavan.model.SmashUp

/**
 * Greenie handling applies only to these three SmashUp ids.
 */
val SmashUp.isGreenie : Boolean
    get() = id in listOf("3499567", "3488998", "3499577")
