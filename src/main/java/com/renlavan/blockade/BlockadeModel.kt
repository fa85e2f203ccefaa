/*
 * Fetches a remote status document and turns it into a BlockadeEvent posted to observers. update
 * runs the request in a scope on the main dispatcher. A status of 500 or more yields SHIELDS.
 * Otherwise each entry of the flags object is stored in Flag, and the version check may yield
 * UPGRADE. onStateChange must be called before any dispatch, because the LiveData is created
 * lazily there.
 */
package com.renlavan.blockade

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class BlockadeModel : ViewModel() {

    internal lateinit var event: MutableLiveData<BlockadeEvent>
        private set

    /**
     * Parent of every launched request, so onCleared can cancel them all together.
     */
    private val job: CompletableJob     = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    fun onStateChange(): MutableLiveData<BlockadeEvent> {

        // Created only once, so repeated calls from recreated fragments return the same LiveData.
        if (!::event.isInitialized) {
            event = MutableLiveData()
        }

        return event
    }

    fun update(context: Context?) {
        coroutineScope.launch(Dispatchers.Main) {
            try {
                val jsonObject: Any?       = SimpleClient(context).request()
                // A null or non-object response throws here and is caught below, so nothing is
                // posted.
                val nonNull:JSONObject     = jsonObject as JSONObject
                // A missing status reads as 0. For example, 503 is at least 500 and gives SHIELDS,
                // while 200 falls through to the flags.
                val status: Int            = nonNull.optInt("status", 0)
                if (status >= HttpStatusCode.InternalServerError.value) {
                    return@launch dispatch(BlockadeEvent(State.SHIELDS))
                }

                // getJSONObject throws if flags is absent, so the version check is then skipped.
                val jsonFlags              = nonNull.getJSONObject("flags")

                validateVersion(context, jsonFlags)

            } catch (exception: Exception) {
                // Should be handled appropriately
                exception.printStackTrace()
            }
        }
    }

    @Throws(JSONException::class)
    private fun validateVersion(context: Context?, flags: JSONObject?) {

        if (flags != null) {

            val flag_keys: Iterator<*>? = flags.keys()

            if (flag_keys != null) {

                while (flag_keys.hasNext()) {
                    val flag_key: String   = flag_keys.next() as String
                    var flag_value_boolean: Boolean? = null
                    var flag_value_string: String? = null

                    // Boolean values use the Boolean overload. Any other value is read with
                    // getString, which turns numbers into text.
                    if(flags.get(flag_key) is Boolean) {
                        flag_value_boolean = flags.getBoolean(flag_key) as Boolean
                        Flag.add(flag_key, flag_value_boolean)
                    } else {
                        flag_value_string = flags.getString(flag_key) as String
                        Flag.add(flag_key, flag_value_string)
                    }
                }
            }
        }

        // Runs even when flags is null, using whatever Flag already holds.
        val update = Flag.Version.checkForUpdate(context)
        if(update) {
            return dispatch(BlockadeEvent(State.UPGRADE))
        }

        return
    }

    private fun dispatch(value: BlockadeEvent) {
        // postValue hands the value to the main thread. If several posts happen before it runs,
        // only the last is kept.
        event.postValue(value)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops an update request still in flight once the model is cleared.
        job.cancel()
    }
}
