@file:JvmName("SantaKt")

package agi.product.videocomposition.render

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android

/**
 * HTTP client on the Android engine, shared by Santa and XmasPups in this module.
 */
internal val client = HttpClient(Android)
