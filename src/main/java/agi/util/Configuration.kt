package agi.util

import android.content.SharedPreferences
import com.russhwolf.settings.AndroidSettings
import com.russhwolf.settings.Settings

/**
 * Loaded values act as fallbacks. Settings persisted through link take precedence when read.
 */
object Configuration {
	private val _values : MutableMap<String, Any> = mutableMapOf()
	val values: Map<String, Any> get() = _values

	private var _settings: Settings? = null
	internal val settings:Settings? get() = _settings

	fun link(prefs:SharedPreferences) { _settings = AndroidSettings(prefs) }
	/**
	 * Merges into existing values. A repeated key overwrites the earlier entry.
	 */
	fun load(m:Map<String, Any>) { m.forEach { mEntry -> _values[mEntry.key] = mEntry.value } }
}
