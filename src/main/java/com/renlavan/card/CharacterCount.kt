/*
 * Holds a character count as an observable int for data binding.
 */
package com.renlavan.card

import androidx.databinding.ObservableInt

class CharacterCount {
    val count = ObservableInt()
}
