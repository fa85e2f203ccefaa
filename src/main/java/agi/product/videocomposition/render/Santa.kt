/*
 * Builds a personalised video from a line of text and two colours. A letter code and the colours
 * are posted to a playlist service, every listed segment is downloaded in parallel, and FFmpeg's
 * concat joins them into one file. The text is drawn onto a 1280x720 gold-gradient bitmap, which
 * Renderer receives along with the joined file. FFmpeg then copies Renderer's video and the joined
 * file's audio into output.mp4. Every step uses the same cache subfolder, and customize blocks its
 * calling thread until the result reaches the callback.
 */
package agi.product.videocomposition.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.Log

import com.arthenica.mobileffmpeg.FFmpeg

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.features.ResponseException
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.Parameters
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyAndClose

import java.io.File
import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

/**
 * HTTP client on the Android engine, shared by Santa and XmasPups in this module.
 */
internal val client = HttpClient(Android)

class Santa(private val context: Context) {

    // Runs the whole pipeline on the caller's thread and ends by passing the muxed file, or null
    // when mux fails, to the callback.
    fun customize(text: String,
                  color1: String,
                  color2: String,
                  callback: (File?) -> Unit) {
        Log.d("Greenie", "Santa: \"$text\" (${color1}, ${color2})")
        // A failed concat, network failure or error status reports null through the callback, but
        // JSON errors during the download throw instead.
        val video = try { downloadVideoFile(getFirstLetterCustomization(text), color1, color2) }
            catch (e: ResponseException) { null } catch (e: IOException) { null } ?: run {
            callback(null)
            return
        }
        val font = Typeface.createFromAsset(context.assets, "AGISerif.ttf")
        val image = renderText(text, font)
        callback(renderVideo(image, video))
    }

    private fun getFirstLetterCustomization(text: String): String {
        // Takes the first letter after lowercasing with the default locale; text with no letter
        // falls back to 'u'. For example, "  2 Bob" gives 'b' and "f0-79", while a letter outside
        // a to z reaches else and shares u's code.
        val letter = text.lowercase(Locale.getDefault()).firstOrNull{ c -> c.isLetter() } ?: 'u'
        return when (letter) {
            'a' -> "f0-0"
            'b' -> "f0-79"
            'c' -> "f0-148"
            'd' -> "f0-251"
            'e' -> "f0-309"
            'f' -> "f0-346"
            'g' -> "f0-357"
            'h' -> "f0-392"
            'i' -> "f0-421"
            'j' -> "f0-431"
            'k' -> "f0-526"
            'l' -> "f0-575"
            'm' -> "f0-641"
            'n' -> "f0-738"
            'o' -> "f0-768"
            'p' -> "f0-775"
            'q' -> "f0-809"
            'r' -> "f0-811"
            's' -> "f0-873"
            't' -> "f0-940"
            'u' -> "f0-987"
            'v' -> "f0-988"
            'w' -> "f0-1003"
            'x' -> "f0-1015"
            'y' -> "f0-1017"
            'z' -> "f0-1020"
            else -> "f0-987"
        }
    }

    private fun downloadVideoFiles(color0: String,
                                   color1: String,
                                   color2: String): List<File> = runBlocking {
        val url =  "https://media.example/playlist"
        Log.d("Greenie", url)
        val response = client.post<String>(url) {
            body = FormDataContent(Parameters.build {
                // The letter code from customize fills the c0 choice; pn is fixed.
                append("data", JSONObject(mapOf("pn" to "3488998", "choices" to mapOf("c0" to color0, "c1" to color1, "c2" to color2))).toString())
            })
        }
        val result = JSONObject(response)
        val playlistResult = result.getString("playlist_url")
        Log.d("Greenie", "result: ${playlistResult}")
        // The returned path is rewritten, then resolved against the request URL, so a relative
        // value inherits its scheme and host.
        val playlistURL = URLBuilder(url).takeFrom(playlistResult.replace("variants", "playlist-2131k")).build()
        Log.d("Greenie", "playlist_url: ${playlistURL}")
        val files = mutableListOf<File>()
        val downloadFolder = File(context.cacheDir, "3488998")
        downloadFolder.mkdirs()
        val playlist = client.get<String>(playlistURL)
        // Lines starting with # are playlist tags; every other non-blank line is taken as a
        // segment URI.
        val links = playlist
            .lineSequence()
            .map { line -> line.trim() }
            .filter { line -> line.isNotEmpty() }
            .filter { line -> !line.startsWith("#") }
            .toList()
        // Each segment URI is resolved against the playlist URL and fetched in its own child
        // coroutine, so files fills in completion order, not playlist order.
        links
            .map { link ->
                async {
                    files.add(download(URLBuilder(playlistURL).takeFrom(link).buildString(), downloadFolder))
                }
            }
            .awaitAll()
        // Orders segments by the number before the first "-" once "seg" is removed. For example,
        // "seg2-a.ts" sorts before "seg12-a.ts", unlike plain string order. A name without such a
        // number throws NumberFormatException.
        files.sortedWith { o1, o2 ->
            o1.name.split("-").first().replace("seg", "").toInt().compareTo(o2.name.split("-").first().replace("seg", "").toInt())
        }
    }

    private fun downloadVideoFile(color0: String,
                                  color1: String,
                                  color2: String): File? {
        return concatSegments(downloadVideoFiles(color0, color1, color2))
    }

    suspend fun download(url: String, location: File): File {
        // The file is named after the last path segment; an existing file of that name is returned
        // without downloading.
        val file = File(location, url.split("/").last())
        if (file.exists()) {
            return file
        }
        client.get<ByteReadChannel>(url).copyAndClose(file.writeChannel())
        return file
    }

    private fun renderText(text: String, font: Typeface): Bitmap {
        Log.v("Greenie", "render: $text")
        val width = 1280
        val height = 720
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(image)

        val paint = Paint()
        paint.typeface = font
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textSize = 250f
        paint.shader = LinearGradient(640f, 100f, 640f, 400f,
            intArrayOf(Color.rgb(231, 188, 119), Color.rgb(250, 221, 158), Color.rgb(231, 188, 119)),
            floatArrayOf(0f, 0.34f, 1f), Shader.TileMode.MIRROR)
        var bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        // Shrinks the text 10 at a time from 250 until it fits 700x200. It stops at 30 at the
        // latest, after 22 steps.
        while ((bounds.width() > 700 || bounds.height() > 200) && paint.textSize > 30f) {
            paint.textSize = paint.textSize - 10
            paint.getTextBounds(text, 0, text.length, bounds)
        }
        // Places the centre of the measured bounds at (640, 570), in the lower part of the frame.
        val x: Float = 640 - bounds.exactCenterX()
        val y: Float = 570 - bounds.exactCenterY()

        canvas.drawText(text, 0, text.length, x, y, paint)

        return image
    }

    private fun renderVideo(image: Bitmap, audio: File): File? {
        val folder = File(context.cacheDir, "3488998")
        val videoFile = File(folder, "video.mp4")
        val outputFile = File(folder, "output.mp4")
        val renderer = Renderer(audio, videoFile)
        renderer.render(image, 83300000L..88000000L)
        // Takes video from the first input and audio from the second and copies both without
        // re-encoding; -y overwrites an earlier output.mp4.
        val command = "-loglevel warning -y -i ${videoFile.absolutePath} -i ${audio.absolutePath} -map 0:v -map 1:a -c copy ${outputFile.absolutePath}"
        val result = FFmpeg.execute(command)
        if (result != 0) {
            Log.e("Greenie", "Failed to mux audio")
            // The intermediate video is deleted in both outcomes; output.mp4 is kept only on
            // success.
            videoFile.delete()
            outputFile.delete()
            return null
        }
        videoFile.delete()
        return outputFile
    }

    private fun concatSegments(files: List<File>): File? {
        val folder = File(context.cacheDir, "3488998")
        // The random suffix separates list files; concat resolves the bare segment names against
        // the list's own folder, where download saved them.
        val fileList = File(folder, "segments-${(0..10000).random()}.txt")
        for (file in files) {
            fileList.appendText("file '${file.name}'\n")
        }
        // A fixed name, so every call replaces the previous joined file.
        val outputFile = File(folder, "santa.mp4")
        val command = "-loglevel warning -y -f concat -i ${fileList.absolutePath} -c copy ${outputFile.absolutePath}"
        val result = FFmpeg.execute(command)
        if (result != 0) {
            fileList.delete()
            outputFile.delete()
            return null
        }
        fileList.delete()
        return outputFile
    }
}
