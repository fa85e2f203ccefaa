package com.renlavan.api

import android.content.Context
import androidx.preference.PreferenceManager
import com.renlavan.AppConfig
import com.renlavan.MainApplication
import com.renlavan.R

/**
 * Base URL of the app's host. The environment is the one that the dev settings pick
 * (renlavan_env_key: "www" or "dev"); not set, it follows config_env_prod.
 */
open class RequestBuilder(context: Context?) {
    private val context = context ?: MainApplication.applicationContext()

    protected val base: String
        get() {
            val env = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.renlavan_env_key), "")
            return context.getString(R.string.app_host, if (env.isNullOrEmpty()) {
                if (AppConfig.isProd) "www" else "dev"
            } else env)
        }
}

/** A catalog page: the featured cards, the category and collection lists and their click_url pages. */
class CatalogRequestBuilder(context: Context?) : RequestBuilder(context) {
    fun build(path: String) = "$base/api/catalog$path"
}

/** The flags and status that the blockade reads. */
class SimpleRequestBuilder(context: Context?) : RequestBuilder(context) {
    fun build() = "$base/api/status"
}

/** Where a rendered card is uploaded. */
class UploadRequestBuilder(context: Context?) : RequestBuilder(context) {
    fun build() = "$base/api/upload"
}

/** The host of the web pages that the talking cards load. */
class RenlaVanRequestBuilder(context: Context?) : RequestBuilder(context) {
    fun build() = base
}
