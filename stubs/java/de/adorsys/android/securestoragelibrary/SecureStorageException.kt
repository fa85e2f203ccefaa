// Stand-in for adorsys SecurePreferences' exception (see SecurePreferences.kt).
package de.adorsys.android.securestoragelibrary

class SecureStorageException(message: String?, cause: Throwable? = null) : Exception(message, cause)
