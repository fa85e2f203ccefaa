/*
 * An empty ViewModel with no state or behaviour of its own.
 */
package com.renlavan.category

import androidx.lifecycle.ViewModel

class BottomNavigationModel : ViewModel()
