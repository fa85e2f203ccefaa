/*
 * Issues one GET to a URL from SimpleRequestBuilder and condenses the reply into a JSONObject
 * holding the numeric status and, when the body provides one, a flags object.
 */
package com.renlavan.blockade

import android.content.Context
import com.renlavan.api.SimpleRequestBuilder
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom
import org.json.JSONObject

class SimpleClient(private val context: Context?) {

    companion object {
        const val TAG = "SimpleClient"
    }

    /**
     * Built once, on the first request, and reused by later calls on this instance.
     */
    private val client by lazy {
        HttpClient(Android) {
            // Error statuses return normally instead of throwing, so the status check below
            // handles them.
            expectSuccess = false
        }
    }

    suspend fun request(): JSONObject {
        val url = SimpleRequestBuilder(context)
            .build()
        val response = client.get<HttpResponse> {
            this.url.takeFrom(url)
        }
        val data = JSONObject()
        data.put("status", response.status.value)
        // Statuses of 400 and up skip the body, e.g. 404 yields {"status":404}.
        if (response.status.value >= HttpStatusCode.BadRequest.value) {
            return data
        }
        // The flags may sit at the top level or inside an "item" object
        JSONObject(response.readText()).apply {
            val json = if (has("item")) {
                getJSONObject("item")
            } else {
                this
            }
            if (json.has("flags")) {
                data.put("flags", json.getJSONObject("flags"))
            }
        }
        return data
    }
}
