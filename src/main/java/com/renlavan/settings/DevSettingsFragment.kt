/*
 * Shows the app version and hides a debug entry point behind the build info block. Tapping it
 * enough times saves a debug flag in the default shared preferences. While that flag is set, every
 * tap opens DebugSettingsActivity.
 */
package com.renlavan.settings

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.renlavan.BuildConfig
import com.renlavan.R
import com.renlavan.databinding.FragmentDevSettingsBinding

class DevSettingsFragment : Fragment() {
  /**
   * Belongs to this fragment instance, so the count restarts whenever the fragment is recreated.
   */
  var clicks = 0

  companion object {
    var TOTAL_CLICKS = 9
      private set
    var DEBUG_ENABLED_PREF_NAME = "DEBUG_ENABLED"
      private set
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val binding = FragmentDevSettingsBinding.inflate(inflater, container, false)
    binding.lifecycleOwner = this
    // For example, version name 2.1 with code 40 shows as v2.1-40.
    binding.version = "v${BuildConfig.VERSION_NAME}-${BuildConfig.VERSION_CODE}"
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // This runs after onCreateView, so the inflated view already exists here.
    val buildInfo = this.view!!.findViewById<FrameLayout>(R.id.buildInfo)
    buildInfo.setOnClickListener {
      this.clicks++

      // Tapping the build info TOTAL_CLICKS times turns on the debug flag
      if (this.clicks == TOTAL_CLICKS) {
        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
        val editor = sp.edit()
        editor.putBoolean(DEBUG_ENABLED_PREF_NAME, true)
        // apply writes to disk in the background, but the in-memory value can be read back at
        // once, so the check below sees it on this same tap.
        editor.apply()
      }

      // Opens the debug settings once the flag is on, from that tap on.
      if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(DEBUG_ENABLED_PREF_NAME, false)) showSettings()
    }
  }

  fun showSettings() {
    activity?.startActivity(Intent(context, DebugSettingsActivity::class.java))
  }
}
