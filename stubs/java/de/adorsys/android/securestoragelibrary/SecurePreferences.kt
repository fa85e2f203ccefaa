// Stand-in for adorsys SecurePreferences (de.adorsys.android.securestoragelibrary), which no
// registry serves: it keeps the values in one of the app's SharedPreferences files. Only the
// members that the app calls.
package de.adorsys.android.securestoragelibrary

import android.content.Context
import android.content.SharedPreferences

object SecurePreferences {
    private const val FILE_NAME = "SecurePreferences"

    private fun preferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** A null value removes the key. */
    @JvmStatic
    @Throws(SecureStorageException::class)
    fun setValue(context: Context, key: String, value: String?) {
        val editor = preferences(context).edit()
        if (value == null) editor.remove(key) else editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    @Throws(SecureStorageException::class)
    fun setValue(context: Context, key: String, value: Long) {
        preferences(context).edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun getStringValue(context: Context, key: String, defValue: String?): String? =
        preferences(context).getString(key, defValue)

    @JvmStatic
    fun getLongValue(context: Context, key: String, defValue: Long): Long =
        preferences(context).getLong(key, defValue)

    @JvmStatic
    fun clearAllValues(context: Context) {
        preferences(context).edit().clear().apply()
    }
}
