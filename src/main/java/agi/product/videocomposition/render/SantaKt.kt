@file:JvmName("SantaKt")

package agi.product.videocomposition.render

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android

/**
 * HTTP client on the Android engine. It is private, so it is visible only within this file.
 */
private val client = HttpClient(Android)
