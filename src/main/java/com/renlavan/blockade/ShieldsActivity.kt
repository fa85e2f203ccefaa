/*
 * Screen shown when the server reports an error status; it only inflates the activity_shields
 * layout.
 */
package com.renlavan.blockade

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.renlavan.R

class ShieldsActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shields)
    }
}
