package agi.util

import android.util.Log

/**
 * Passes category as the tag to android.util.Log for every level.
 */
class SimpleLog(private val category: String? = null) {

	fun debug(msg: String) { Log.d(category, msg) }

	fun info(msg: String) { Log.i(category, msg) }

	fun error(msg: String) { Log.e(category, msg) }

}
