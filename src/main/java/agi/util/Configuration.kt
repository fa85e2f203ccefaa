/*
 * Global configuration with two layers: preferences attached by link, and an in-memory map filled
 * by load. Each getter reads the preference first, then the loaded value if its runtime type
 * matches, then the default. Setters and remove write only to the preferences and do nothing
 * before link is called.
 */
package agi.util

import android.content.SharedPreferences
import com.russhwolf.settings.AndroidSettings
import com.russhwolf.settings.Settings

object Configuration {
	private val _values : MutableMap<String, Any> = mutableMapOf()
	val values: Map<String, Any> get() = _values

	private var _settings: Settings? = null
	internal val settings:Settings? get() = _settings

	fun link(prefs:SharedPreferences) { _settings = AndroidSettings(prefs) }
	/**
	 * Merges into the existing map; a repeated key overwrites the earlier value, and nothing is
	 * ever cleared.
	 */
	fun load(m:Map<String, Any>) { m.forEach { mEntry -> _values[mEntry.key] = mEntry.value } }
}

private const val envKey = "agi:env"

fun Configuration.getBoolean(key:String, default:Boolean = false) = settings?.getBooleanOrNull(key) ?: (values[key] as? Boolean) ?: default
fun Configuration.setBoolean(key:String, value:Boolean) { settings?.putBoolean(key, value) }
fun Configuration.getFloat(key:String, default: Float = 0F) = settings?.getFloatOrNull(key) ?: (values[key] as? Float) ?: default
fun Configuration.setFloat(key:String, value:Float) { settings?.putFloat(key, value) }
/**
 * A loaded value of 5L for the key is not an Int, so the cast gives null and the call returns the
 * default.
 */
fun Configuration.getInt(key:String, default: Int = 0) = settings?.getIntOrNull(key) ?: (values[key] as? Int) ?: default
fun Configuration.setInt(key:String, value:Int) { settings?.putInt(key, value) }
fun Configuration.getString(key:String, default: String = "") = settings?.getStringOrNull(key) ?: (values[key] as? String) ?: default
fun Configuration.setString(key:String, value:String) { settings?.putString(key, value) }
/**
 * True if either layer holds the key, even if its type would fail a getter's cast.
 */
fun Configuration.hasKey(key:String) = settings?.hasKey(key) == true || values.containsKey(key)
fun Configuration.remove(key:String) { settings?.remove(key) }
/**
 * A missing key reads as the empty default, so the result is false.
 */
fun Configuration.isProd() = getString(envKey) == "prod"
