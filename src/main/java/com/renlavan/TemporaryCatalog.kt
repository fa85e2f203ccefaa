/*
 * Builds the app's catalog from a remote JSON API and keeps the featured, category and collection
 * results in module-level slots. The results are reused on later calls. Each loader blocks on a
 * coroutine and builds URLs with CatalogRequestBuilder. It passes each JSONArray from Api.request
 * through parseContentArray, which reuses or fills contentCache by content_id. The first call to
 * each loader needs a non-null context, because a slot that is still null is returned with !!. The
 * same file also fetches a card's selection data and uploads a media file as multipart form data.
 */
package com.renlavan

import android.content.Context
import android.net.http.HttpResponseCache
import android.util.Log

import com.renlavan.api.CatalogRequestBuilder
import com.renlavan.api.UploadRequestBuilder
import com.renlavan.model.Customization
import com.renlavan.model.SmashUp
import com.renlavan.model.serialization.parseSelectionData

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.features.ResponseException
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.utils.io.core.buildPacket
import io.ktor.utils.io.core.writeFully

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "CatalogApi"
/**
 * A slot is set only after its loader's requests all succeed. Until then it stays null, so a
 * failed load is retried on the next call.
 */
private var categories: Catalog? = null
private var collections: Catalog? = null
private var featured: Catalog? = null
/**
 * With expectSuccess false, Ktor does not throw on non-2xx responses; callers see the body
 * whatever the status.
 */
internal val client = HttpClient(Android) { expectSuccess = false }
/**
 * Keyed by content_id. The first parsed Content for an id wins, and a later JSON object with the
 * same id is ignored.
 */
private val contentCache = mutableMapOf<String, Content>()

/**
 * T is reified, so the cast is checked. The first element of another type throws
 * ClassCastException and stops the loop.
 */
inline fun <reified T> JSONArray.forEach(action: (T) -> Unit) {
    for (i in 0 until length()) {
        action(get(i) as T)
    }
}

private fun parseContentArray(array: JSONArray): List<Content> {

    return mutableListOf<Content>().apply {
        for (i in 0 until array.length()) {
            // Any element that is not a JSONObject throws ClassCastException, and a missing
            // content_id throws JSONException.
            val json = array.get(i) as JSONObject
            val contentId = json.getString("content_id")
            val content = contentCache[contentId] ?: parseContent(json)
            add(content)
        }
    }
}

private fun parseContent(json: JSONObject) : Content{
    // Texts from "dynamic_copy" take precedence; fall back to the base fields when empty
    val dynamicCopy = json.getJSONObject("dynamic_copy")
    val title = dynamicCopy.optString("title").let { if (it.isEmpty()) json.getString("title") else it }
    val description =
        dynamicCopy.optString("description").let { if (it.isEmpty()) json.getString("description") else it }
    // isNull is also true for a missing key, so an absent or null cover_verse becomes null instead
    // of throwing.
    val coverVerse = if (json.isNull("cover_verse")) null else json.getString("cover_verse")

    val builder = with(Content.Builder()) {
        id(json.getString("content_id"))
        description(description)
        title(title)
        thumbUrl(json.getString("thumb"))
        isNew(json.getBoolean("is_new"))
        coverVerse(coverVerse)
        insideVerse(json.getString("inside_verse"))
    }

    // Product Types is an array of arrays of tag objects. If it is missing, tags is null and the
    // range is empty. A bad tag is logged and skipped, but a non-array entry at index i still
    // throws.
    json.getJSONObject("tags").optJSONArray("Product Types").let {  tags ->
        (0 until (tags?.length() ?: 0)).forEach { i ->
            val tagArray = tags?.getJSONArray(i)
            (0 until (tagArray?.length() ?: 0)).forEach { j ->
                try { builder.addTags(tagArray?.getJSONObject(j)) } catch (e: JSONException) { Log.w(TAG, e.message) }             }
        }
    }

    val content = builder.build()
    contentCache[content.id] = content
    return content
}

/**
 * Installs a 10 MiB (10,485,760-byte) response cache under the context's cacheDir/http. The three
 * loaders then run one after another on the calling thread.
 */
fun Catalog.Loader.load(context: Context? = null) {

    try {
        HttpResponseCache.install(File(context?.cacheDir, "http"), 10L * 1024 * 1024)
    } catch (e: IOException) {
        Log.i(TAG, "HTTP response cache installation failed: ${e.message}")
    }

    loadFeatured(context)
    loadCategories(context)
    loadCollections(context)

    val cache = HttpResponseCache.getInstalled()
    Log.d(TAG, "Cache requests, ${cache?.requestCount}, hits ${cache?.hitCount}, network ${cache?.networkCount}")
    // Writes the cache's buffered entries to disk so the statistics and stored responses persist.
    cache?.flush()
}

fun Catalog.Loader.loadFeatured(context: Context? = null): Catalog {

    if (featured == null && context != null) {
        val categories = mutableListOf<Category>()
        CatalogRequestBuilder(context).build("/featured-renlavan").let { url ->
            runBlocking {
                val content = parseContentArray(Api.request(url))
                categories.add(Category("Featured", "", content, ""))
            }
            featured = Catalog(categories)
        }
    }
    return featured!!
}

fun Catalog.Loader.loadCollections(context: Context? = null): Catalog {

    if (collections == null && context != null) {
        val categories = mutableListOf<Category>()
        runBlocking {

            // Sends one request for the list, then one sequential request per entry's click_url
            // path: N collections cost N+1 requests.
            with(CatalogRequestBuilder(context)) {
                val urlCollectionList = this.build("/collection-list")
                val jsonCollectionList = Api.request(urlCollectionList)

                (0 until jsonCollectionList.length()).forEach { i ->

                    val category = jsonCollectionList.get(i) as JSONObject
                    val jsonPageBuilderProperties = category.getJSONObject("page_builder_properties")
                    val clickPath = jsonPageBuilderProperties.getString("click_url")
                    val urlCategory = this.build(clickPath)

                    val jsonContentList = Api.request(urlCategory)
                    val contentList = parseContentArray(jsonContentList)
                    categories.add(Category(
                        category.getString("title"),
                        category.getString("thumb"),
                        contentList,
                        category.getString("inside_verse")))
                }
            }
        }
        // Assigned only after every entry loads. An exception mid-loop drops the partial list and
        // leaves the slot null.
        collections = Catalog(categories)
    }
    return collections!!
}

/**
 * Same two-level fetch as loadCollections, starting from the category list.
 */
fun Catalog.Loader.loadCategories(context: Context? = null): Catalog {

    if (categories == null && context != null) {
        val items = mutableListOf<Category>()
        runBlocking {

            with(CatalogRequestBuilder(context)) {

                val urlCategoryList = this.build("/category-list")
                val jsonCategoryList = Api.request(urlCategoryList)

                (0 until jsonCategoryList.length()).forEach { i ->

                    val category = jsonCategoryList.get(i) as JSONObject
                    val jsonPageBuilderProperties = category.getJSONObject("page_builder_properties")
                    val clickPath = jsonPageBuilderProperties.getString("click_url")
                    val urlCategory = this.build(clickPath)

                    val jsonContentList = Api.request(urlCategory)
                    val contentList = parseContentArray(jsonContentList)
                    items.add(Category(
                        category.getString("title"),
                        category.getString("thumb"),
                        contentList,
                        category.getString("inside_verse")))
                }
            }
        }
        categories = Catalog(items)
    }
    return categories!!
}

/**
 * Runs on the IO dispatcher and returns null on an HTTP error status or I/O failure. Parsing
 * errors from parseSelectionData are not caught.
 */
suspend fun Content.loadSmashUpCustomizations(): Pair<SmashUp, LinkedHashMap<String, Customization>>? = withContext(Dispatchers.IO) {
    try {
        val url = "https://assets.example/product/expressions/${id}/json/selection-data.json"
        // Only this request treats a non-2xx answer, such as a missing card, as an error.
        val body = client.config { expectSuccess = true }.get<String>(url)
        body.parseSelectionData()
    } catch (e: ResponseException) {
        Log.e(TAG, "SmashUp could not be loaded")
        null
    } catch (e: IOException) {
        Log.e(TAG, "SmashUp could not be loaded")
        null
    }
}

/**
 * Blocks until the upload completes and returns the download URL read from the response's rels
 * object.
 */
fun uploadMedia(file:File, context: Context?) : String {
    Log.v("Greenie", "Upload begin")
    var url = ""

    runBlocking {
        val uploadUrl = UploadRequestBuilder(context).build()
        client.post<HttpStatement>(uploadUrl) {
            this.body = MultiPartFormDataContent(formData {
                append("key", "value")

                appendInput("file",
                    Headers.build {
                        append(HttpHeaders.ContentType, "video/mp4")
                        append(HttpHeaders.ContentDisposition, "filename=${file.name}")
                    },
                    size = file.length()
                ) {
                    // Reads the whole file into memory. The size passed above comes from
                    // file.length().
                    buildPacket { writeFully(file.readBytes()) }
                }
            })
        }.execute { response ->
            url = JSONObject(response.readText()).getJSONObject("rels").getString("download")
            Log.v("Greenie", "Upload complete")
        }
    }
    return url
}
