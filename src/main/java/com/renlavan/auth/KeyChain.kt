/*
 * Stores a User's fields in SecurePreferences under fixed keys and rebuilds a User from them. save
 * and load share those keys, with the timestamp kept as a long. Missing strings load as empty and
 * a missing timestamp loads as 0. After clear, load returns a User whose fields are all empty.
 */
package com.renlavan.auth

import android.content.Context
import de.adorsys.android.securestoragelibrary.SecurePreferences
import de.adorsys.android.securestoragelibrary.SecureStorageException

class KeyChain(val context : Context) {

    fun save(user : User) {
        setValue("id", user.id)
        setValue("email", user.email)
        setValue("password", user.password)
        // load reads the token back, so it is stored with the rest.
        setValue("token", user.token)
        setValue("status", user.status)
        SecurePreferences.setValue(context, "timestamp", user.timestamp)
    }

    fun load() : User {
        val user = User(getValue("email"), getValue("password"))
        user.id = getValue("id")
        user.token = getValue("token")
        user.status = getValue("status")
        user.timestamp = SecurePreferences.getLongValue(context, "timestamp", 0L)
        return user
    }

    /**
     * Wipes every value in the store, not only the keys this class writes.
     */
    fun clear() { SecurePreferences.clearAllValues(context) }

    @Throws(SecureStorageException::class)
    private fun setValue(key : String, value : String?) { SecurePreferences.setValue(context, key, value) }

    private fun getValue(key : String) : String {
        // Both a missing key and a null result become an empty string.
        return SecurePreferences.getStringValue(context, key, "") ?: ""
    }
}
