/*
 * Fetches a URL as text and pulls the record_list array from a fixed nested JSON path, returning
 * an empty array when parsing fails.
 */
package com.renlavan

import io.ktor.client.request.get
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Api {
    companion object {

        @JvmStatic
        suspend fun request(url: String): JSONArray {
            var recordList = JSONArray()
            try {
                var response = client.get<String>(url)
                recordList =
                    JSONObject(response).getJSONObject("item").getJSONObject("cartridges").getJSONArray(
                        "main-section"
                    ).getJSONObject(0).getJSONObject("context").getJSONArray("record_list")
            } catch (e: JSONException) {
                // Only JSONException is caught here; errors from the HTTP call propagate to the
                // caller.
                e.printStackTrace()
            }
            return recordList
        }
    }

}
