package com.renlavan.talkies

import android.webkit.WebView
import com.renlavan.model.Talkie
import com.renlavan.util.mainScope
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class TalkieWebViewController(
  webView: WebView,
  private val delegate: TalkieWebViewDelegate,
  val baseUrl: String
) {

  private val adapter = TalkieWebViewAdapter(webView, delegate)

  fun load(talkie: Talkie) {
    adapter.load(baseUrl + "/display/talking/" + talkie.id)
  }

  fun unload() {
    adapter.unload()
  }

  fun launchPhotoPicker() {
    // Browsers open a file picker only during user activation, so the simulated interaction must
    // come before the script call.
    adapter.simulateUserInteraction()
    adapter.evaluateJavascript("launchPhotoPicker()")
  }

  fun changeVoice(voice: TalkieVoice) {
    adapter.evaluateJavascript("changeVoice(${voice.id})")
  }

  fun preview(text: String) {
    val js =
      """preview(${buildJsonObject { put("message", text) }})"""
    adapter.evaluateJavascript(js)
  }

  fun prepareSend(text: String) = mainScope.launch {
    // A failed request, or a missing storage value, goes to the delegate as a send error, and the
    // page never gets prepareSend.
    val (token, customizationId) = try { generateStorageInfo() } catch (e: Exception) { null }
      ?: return@launch delegate.sendError("No storage info")
    val js = """prepareSend(${buildJsonObject { put("message", text) }}, "${token}", "${customizationId}")"""
    adapter.evaluateJavascript(js)
  }

  // Asks the server for a storage token and customization id; null if either is missing.
  private suspend fun generateStorageInfo(): Pair<String, String>? {
    val client = HttpClient()
    // Closing the client ends its engine's threads and connections.
    val body = client.use { it.post<String>(baseUrl + "/util/storage") }
    val json = Json.parseToJsonElement(body).jsonObject
    val token = json["token"]?.jsonPrimitive?.content
    val customizationId = json["customization_id"]?.jsonPrimitive?.content
    return if (token != null && customizationId != null)
      Pair(token, customizationId) else null
  }
}

fun parseCapabilities(capabilitiesJson: String): TalkieCapabilities {
  // Nonstrict parsing skips unknown keys rather than failing.
  val json = Json { ignoreUnknownKeys = true; isLenient = true }
  return json.decodeFromString(TalkieCapabilities.serializer(), capabilitiesJson)
}
