/*
 * Builds the developer preference screen from the preferences XML, then fills in the environment
 * drop-down's choices in code.
 */
package com.renlavan.settings

import android.os.Bundle
import androidx.preference.DropDownPreference
import androidx.preference.PreferenceFragmentCompat
import com.renlavan.R

class DevPreferenceFragment : PreferenceFragmentCompat() {
  companion object {
    const val TAG = "DevPreferenceFragment"
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    setPreferencesFromResource(R.xml.preferences, rootKey)
    findPreference<DropDownPreference>(getString(R.string.renlavan_env_key))?.apply {
      // These labels pair by index with the values set below.
      entries = arrayOf("Not set", "www", "dev")
    }?.entryValues = arrayOf("", "www", "dev")
  }

}
