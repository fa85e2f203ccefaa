package kotlinx.android.synthetic.main.activity_launch

import android.app.Activity
import android.widget.ImageView
import com.renlavan.R

// Written by hand in place of the Kotlin Android Extensions' view properties for activity_launch.

val Activity.smash: ImageView get() = findViewById(R.id.smash)

val Activity.ups: ImageView get() = findViewById(R.id.ups)
