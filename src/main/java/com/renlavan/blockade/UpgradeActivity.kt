/*
 * Shows the upgrade screen; tapping updateNow launches an implicit intent whose action and data
 * URI come from string resources.
 */
package com.renlavan.blockade

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renlavan.R

class UpgradeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade)
        findViewById<TextView>(R.id.updateNow).setOnClickListener {
            // No component is set, so the system picks a handler; with none, startActivity throws
            // ActivityNotFoundException.
            startActivity(Intent().apply {
                action = getString(R.string.config_store_action)
                data = Uri.parse(getString(R.string.config_store_data))
            })
        }
    }
}
