/*
 * Holds isProd, false until loadConfig reads the config_env_prod boolean resource.
 */
package com.renlavan

import android.content.Context

object AppConfig {

  var isProd: Boolean = false

  fun loadConfig(context: Context) {
    isProd = context.resources.getBoolean(R.bool.config_env_prod)
  }
}
