/*
 * Hosts the debug settings screen by showing the activity_debug_settings layout, with no other
 * logic.
 */
package com.renlavan.settings

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renlavan.R

class DebugSettingsActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_settings)
    }
}
