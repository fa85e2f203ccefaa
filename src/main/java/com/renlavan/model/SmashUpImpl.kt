/*
 * Turns the current selection into a playlist URL by posting it to a remote endpoint and reports
 * the result through a callback. The request body is a JSON object holding the id and one choice
 * id per selection key, in selection order, sent as one form field named data. The playlist
 * request runs in mainScope, so its callback fires later, while the pickup URL is handed back at
 * once.
 */
package com.renlavan.model

import com.renlavan.util.mainScope
import io.ktor.client.HttpClient
import io.ktor.client.features.ResponseException
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.http.Parameters
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

open class SmashUpImpl(
    id: String,
    customizationKeys: List<String>,
    defaults: Selection,
    watermark: Boolean
): BaseSmashUp(id, customizationKeys, defaults, watermark) {
    override fun generatePlaylistUrl(callback: (String?) -> Unit) {
        // A null choice is replaced by the default for its key; a key missing from defaults throws
        // at the !! before anything is sent.
        val params = mapOf<String, JsonElement>(
            "pn" to JsonPrimitive(id),
            "choices" to JsonObject(LinkedHashMap<String, JsonElement>().also {choices ->
                selection.forEach { choice ->
                    choices[choice.key] = JsonPrimitive(choice.value?.id ?: defaults[choice.key]!!.id)
                }
            })
        )

        mainScope.launch {
            // Each call opens and closes its own client; a response error or I/O error ends the
            // coroutine with callback(null).
            val response = try { HttpClient().use { it
                .post<String>("https://api.example/playlist") {
                    body = FormDataContent(Parameters.build {
                        append("data", JsonObject(params).toString())
                    })
                } }
            } catch (e: ResponseException) { return@launch callback(null) } catch (e: IOException) { return@launch callback(null) }

            // Passes null when the request fails or the response has no "playlist_url" field.
            callback(Json.parseToJsonElement(response).jsonObject["playlist_url"]?.jsonPrimitive?.content)
        }
    }

    override fun generatePickupUrl(callback: (String?) -> Unit) {
        // Calls an overload that takes "v2" and passes its result straight to the callback,
        // without a coroutine.
        callback(generatePickupUrl("v2"))
    }
}
