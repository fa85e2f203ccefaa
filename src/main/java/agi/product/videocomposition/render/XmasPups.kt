/*
 * Builds a personalized video. It asks a playlist service for a segment list, downloads every
 * listed segment into a cache folder and joins them with FFmpeg. It then draws the caller's text
 * onto a 1280x720 bitmap, passes the bitmap and the joined file to Renderer, and muxes Renderer's
 * video with the joined file's audio. Every step shares the cache subfolder "3499577" and the
 * client property. The whole pipeline blocks the calling thread.
 */
package agi.product.videocomposition.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log

import com.arthenica.mobileffmpeg.FFmpeg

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

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

class XmasPups(private val context: Context) {

    /**
     * The callback gets null when a download fails with a ResponseException or IOException, or
     * when muxing fails; otherwise it gets the finished file. Other exceptions, such as a JSON
     * error from the playlist reply, propagate to the caller instead.
     */
    fun customize(text: String, callback: (File?) -> Unit) {
        Log.d("Greenie", "Xmas Pups: \"$text\"")

        val videoFile = try { downloadVideoFile("c0-1283") } catch (e: ResponseException) { null } catch (e: IOException) { null }
        if (videoFile == null) {
            callback(null)
            return
        }

        val font = Typeface.createFromAsset(context.assets, "JLo.otf")
        val renderBitmap = renderText(text, font)

        val output = renderVideo(renderBitmap, videoFile)
        callback(output)
    }

    private fun downloadVideoFile(c0: String): File? {

        // download all the segments
        val segments = downloadVideoFiles(c0)

        return concatSegments(segments)
    }

    private fun downloadVideoFiles(c0: String): List<File> = runBlocking {

        val url = "https://playlist-api.example/playlist"
        Log.d("Greenie", url)

        val response: String = client.post<String>(url) {
            body = FormDataContent(Parameters.build {
                append("data", JSONObject(
                    mapOf(
                        "pn" to "3499577",
                        "choices" to mapOf("c0" to c0)
                    )
                ).toString())
            })
        }

        // parse out the playlist_url key value
        val json = JSONObject(response)
        val playlistURL = json.getString("playlist_url")
        Log.d("Greenie", "result: $playlistURL")

        // Swaps "variants" in the returned path for a fixed rendition name, then resolves the
        // result against the service base so that a relative path becomes an absolute URL.
        val relativePlaylistURL = playlistURL.replace("variants", "playlist-2131k")

        val playlistURLWithoutPath = "https://playlist-api.example/playlist"
        val playlistURLRequest = URLBuilder(playlistURLWithoutPath)
            .takeFrom(relativePlaylistURL)
            .build()

        Log.d("Greenie", "playlist_url: $playlistURLRequest")

        val files = mutableListOf<File>()

        val fileDirectory = File(context.cacheDir, "3499577")
        fileDirectory.mkdirs()

        val playlistResponse: String = client.get<String>(playlistURLRequest)

        // Each non-blank line not starting with # names one segment. All segments download
        // concurrently and are added in completion order, which is why the list is sorted at the
        // end.
        playlistResponse.lineSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .filterNot { it.startsWith("#") }
            .toList()
            .map { l ->
                async {
                    // Resolves each segment line relative to the playlist URL, so both relative
                    // and absolute entries work.
                    val segmentRequestURL = URLBuilder(playlistURLRequest)
                        .takeFrom(l)
                        .buildString()

                    val file = download(segmentRequestURL, fileDirectory)
                    files.add(file)
                }
            }
            .awaitAll()

        // Sorts by the number in the name: "seg12-a.ts" becomes "seg12", then 12, so seg2 sorts
        // before seg10. A name without that shape throws NumberFormatException.
        files.sortedBy { it.name.split("-").first().split("_").first().replace("seg", "").toInt() }
    }

    /**
     * Names the file after the last URL path piece and returns an existing file unchanged, so a
     * repeated run skips segments it already has.
     */
    private suspend fun download(url: String, location: File): File {
        val destinationPath = File(location, url.split("/").last())
        if (destinationPath.exists()) {
            return destinationPath
        }

        val channel: ByteReadChannel = client.get<ByteReadChannel>(url)
        channel.copyAndClose(destinationPath.writeChannel())

        return destinationPath
    }

    private fun renderText(text: String, font: Typeface): Bitmap {
        Log.v("Greenie", "render: $text")

        val bounds = Rect()
        val bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            color = Color.WHITE
            alpha = 200
            typeface = font
            style = Paint.Style.FILL_AND_STROKE
            textSize = 180f
        }

        paint.getTextBounds(text, 0, text.length, bounds)
        // Shrinks the text in 10-point steps until it fits 400x100 or the size reaches 30. For
        // example, a long string may go 180, 170 and so on down to 30 and still overflow.
        while (bounds.width() > 400 || bounds.height() > 100) {
            if (paint.textSize <= 30) {
                break
            }

            paint.textSize = paint.textSize - 10
            paint.getTextBounds(text, 0, text.length, bounds)
        }

        // Subtracting the bounds' center places the middle of the glyphs, not the baseline start,
        // at (390, 344).
        val x = 390 - bounds.exactCenterX()
        val y = 344 - bounds.exactCenterY()

        // The rotation pivots on the same point the text is centered on, so the tilted text stays
        // in place.
        canvas.rotate(-4f, 390f, 344f)
        canvas.drawText(text, 0, text.length, x, y, paint)

        return bitmap
    }

    private fun renderVideo(bitmap: Bitmap, audio: File): File? {
        val fileDirectory = File(context.cacheDir, "3499577")
        val animationVideoFile = File(fileDirectory, "video.mp4")
        val outputFile = File(fileDirectory, "output.mp4")

        val renderer = Renderer(audio, animationVideoFile)
        renderer.render(bitmap, 53300000L..62400000L)

        // Takes the video stream from the first input and the audio from the second, copying both
        // without re-encoding; -y overwrites any earlier output.mp4.
        val command = "-loglevel warning -y -i ${animationVideoFile.absolutePath} -i ${audio.absolutePath} -map 0:v -map 1:a -c copy ${outputFile.absolutePath}"

        val code = FFmpeg.execute(command)
        if (code != 0) {
            Log.e("Greenie", "Failed to mux audio")
            animationVideoFile.delete()
            outputFile.delete()
        } else {
            animationVideoFile.delete()
            return outputFile
        }

        return null
    }

    /**
     * Returns santa.mp4 in the shared folder, or null if FFmpeg fails, in which case the list file
     * and any partial output are deleted.
     */
    private fun concatSegments(files: List<File>): File? {
        val fileDirectory = File(context.cacheDir, "3499577")

        val segmentsFileName = "segments-${(0..10000).random()}.txt"
        val segmentsFile = File(fileDirectory, segmentsFileName)

        // Writes bare file names only. The concat demuxer resolves them relative to the list file,
        // which sits in the same folder as the segments.
        files.forEach { file ->
            segmentsFile.appendText("file '${file.name}'\n")
        }

        val videoOutput = File(fileDirectory, "santa.mp4")

        val command = "-loglevel warning -y -f concat -i ${segmentsFile.absolutePath} -c copy ${videoOutput.absolutePath}"

        val result = FFmpeg.execute(command)
        if (result != 0) {
            segmentsFile.delete()
            videoOutput.delete()

            return null
        }
        segmentsFile.delete()

        return videoOutput
    }
}
