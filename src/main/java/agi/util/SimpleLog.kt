/*
 * Forwards debug, info and error messages to android.util.Log under the given category tag.
 */
package agi.util

import android.util.Log as AndroidLog

class SimpleLog(private val category: String? = null) {

	fun debug(msg: String) { AndroidLog.d(category, msg) }

	fun info(msg: String) { AndroidLog.i(category, msg) }

	fun error(msg: String) { AndroidLog.e(category, msg) }

}
