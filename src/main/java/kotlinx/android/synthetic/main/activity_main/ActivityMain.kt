package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renlavan.LockedViewPager
import com.renlavan.R

// Written by hand in place of the Kotlin Android Extensions' view properties for activity_main.

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)

val Activity.navigation: BottomNavigationView get() = findViewById(R.id.navigation)

val Activity.viewPager: LockedViewPager get() = findViewById(R.id.viewPager)
