/*
 * Finds a playlist URL for a smash-up and turns a playlist into a local movie file. getPreviewURL
 * checks previewURLCache before asking the smash-up to generate a URL. downloadVideo remuxes the
 * playlist with FFmpeg into the app cache and reuses an existing file of the same name. All
 * downloadVideo callbacks are posted to the main looper.
 */
package com.renlavan.card

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.renlavan.model.SmashUp
import com.renlavan.util.ConnectivityWatcher
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object PlaylistAPI {
    var previewURLCache: MutableMap<String, String> = mutableMapOf()

    /**
     * The callback gets the URL and true, or "No URL available" and false when generation yields
     * null.
     */
    fun getPreviewURL(smashUp: SmashUp, callback: (String, Boolean) -> Unit): Job = CoroutineScope(Dispatchers.IO).launch {
        val cachedURL = previewURLCache[customizationPath(smashUp)]
        if (cachedURL != null) {
            callback(cachedURL, true)
        } else {
            smashUp.generatePlaylistUrl { playlistUrl: String? ->
                callback(playlistUrl ?: "No URL available", playlistUrl != null)
            }
        }
    }

    /**
     * FFmpeg.execute blocks, so the caller's thread waits for the whole download.
     */
    fun downloadVideo(url: String, context: Context, callback: (String, Boolean) -> Unit) {
        if (!ConnectivityWatcher.isNetworkAvailable()) {
            Handler(Looper.getMainLooper()).post { callback("ConnectivityWatcher connection unavailable", false) }
            return
        }
        val outputTempFilePath = outputFilePathFor(url, context)
        // Same URL maps to the same file name, so a finished earlier download is reused without
        // network work.
        if (File(outputTempFilePath).exists()) {
            Thread {
                Handler(Looper.getMainLooper()).post { callback(outputTempFilePath, true) }
            }.start()
            return
        }
        // Arguments are passed separately so that the URL cannot inject extra options
        val rc = FFmpeg.execute(arrayOf("-loglevel", "warning", "-i", url, "-c", "copy", "-y", "-f", "mov",
                "-bsf:a", "aac_adtstoasc", outputTempFilePath))
        if (rc == Config.RETURN_CODE_SUCCESS) {
            Thread{
                Handler(Looper.getMainLooper()).post { callback(outputTempFilePath, true) }
            }.start()
        } else {
            // A failed run may leave a partial file, which would otherwise be reused as a success
            // on a later call.
            deleteOutputFile(outputTempFilePath)
            Thread{
                Handler(Looper.getMainLooper()).post { callback("Failed to download file.", false) }
            }.start()
        }
    }

    private fun customizationPath(smashUp: SmashUp): String {
        val pathComponents = mutableListOf(smashUp.id)
        // Each selection entry adds its chosen id, or the default's id when none is chosen; a
        // missing default throws. For example, id "s1", selection {a: x, b: unchosen with default
        // y} gives "s1/x/y".
        smashUp.selection.forEach {component ->
            pathComponents.add(component.value?.id ?: smashUp.defaults[component.key]!!.id)
        }

        return pathComponents.joinToString("/")
    }

    private fun outputFilePathFor(playlistURL: String, context: Context): String {
        val outputFilename = playlistURL
                .replace("https://","")
                .replace("/","_")
                .replace("media.cdn.example", "app")
                .replace("_playlist", "")
                .replace("m3u8","mov")

        return File(context.cacheDir, outputFilename).absolutePath
    }

    private fun deleteOutputFile(outputFilePath: String) {
        val file = File(outputFilePath)
        if (file.exists()) {
            file.delete()
        }
    }
}
