package com.renlavan.card

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import agi.product.videocomposition.render.Greenie
import agi.product.videocomposition.render.Santa
import com.renlavan.Catalog
import com.renlavan.Host
import com.renlavan.R
import com.renlavan.StandIn
import com.renlavan.loadCategories
import com.renlavan.loadSmashUpCustomizations
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.URL

/**
 * The free-text cards' local render and their shares, as far as Robolectric runs them: it has no EGL
 * and no surface-input MediaCodec, so the Renderer's frames (text over video) are not made here.
 */
@RunWith(RobolectricTestRunner::class)
class FreeTextCardTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun ffmpeg(vararg args: String) =
        assertEquals(0, ProcessBuilder(listOf("ffmpeg", "-nostdin", "-v", "error", "-y") + args).inheritIO().start().waitFor())

    /** Each stream's kind and length to a tenth of a second, e.g. "video,6.0 audio,6.0". */
    private fun streams(file: File) = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration",
        "-of", "csv=p=0", file.path).start().inputStream.bufferedReader().readLines().joinToString(" ") { it.dropLast(5) }

    @Test
    fun theNameIsDrawnInTheCardsFont() {
        // the three cards' fonts are real font files (a phone's createFromAsset throws on others)
        for (name in listOf("cafenoire.ttf", "AGISerif.ttf", "JLo.otf"))
            app.assets.open(name).use { java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, it) }
        // Robolectric's legacy graphics draw no pixels: only the frame-sized bitmap and the outline
        // that the text path gives can be seen here
        val bitmap = Greenie().renderText("ALEX", Typeface.createFromAsset(app.assets, "cafenoire.ttf"))
        assertEquals(listOf(1280, 720), listOf(bitmap.width, bitmap.height))
        assertTrue(shadowOf(bitmap).description.contains("Path"))
    }

    @Test
    fun santaFetchesItsClipsFromTheStandInJoinsThemAndAddsTheAudioBack() {
        val folder = File(app.cacheDir, "3488998").apply { mkdirs() }
        // What the Renderer writes on a phone: the video alone. Robolectric's MediaExtractor finds no
        // track in a file, so render returns null here and leaves this file as it is.
        ffmpeg("-f", "lavfi", "-i", "testsrc2=s=320x180:r=24:d=24", "-c:v", "libx264", "-pix_fmt", "yuv420p", File(folder, "video.mp4").path)
        var result: File? = null
        Santa(app).customize("Noel", "gold", "red") { result = it }
        assertTrue(ShadowLog.getLogsForTag("Greenie").any { it.msg == "Unable to determine incoming video format" })

        // three 8-second clips (f0-738 for N, gold, red) fetched and joined, with their sound
        assertEquals(listOf("output.mp4", "santa.mp4", "seg0-f0-738.ts", "seg1-gold.ts", "seg2-red.ts"), folder.list()!!.sorted())
        assertEquals("video,24.0 audio,24.0", streams(File(folder, "santa.mp4")))
        assertEquals(File(folder, "output.mp4"), result)
        assertEquals("video,24.0 audio,24.0", streams(result!!))
    }

    @Test
    fun aRenderedCardIsUploadedAndSharedByItsDisplayLinkOrAsItsFile() {
        Host.startProviders()
        val content = Catalog.Loader.loadCategories(app).categories.flatMap { it.content }.first { it.id == "3499567" }
        val smashUp = runBlocking { content.loadSmashUpCustomizations() }!!.first
        val file = File(app.cacheDir, "cookit-final.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var done: String? = null
        val listener = object : DownloadListener { override fun onDownloadComplete(url: String) { done = url } }

        val link = GreenieShare(smashUp, file)
        link.download(app, listener)
        StandIn.idleUntil { done != null }
        val id = done!!.removePrefix("https://www.app.example/display/v3/3499567/")
        assertTrue(done, id.matches(Regex("[0-9a-f]{16}\\.mp4")))
        assertTrue(file.readBytes().contentEquals(URL("http://localhost:8080/files/rainmaker-ugc/$id").readBytes()))
        val text = link.createIntent("com.example.messages", content, activity)
        assertEquals(Intent.ACTION_SEND to "text/plain", text.action to text.type)
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT)!!.contains(done!!))

        done = null
        val video = GreenieVideoShare(smashUp, file)
        video.download(app, listener)
        StandIn.idleUntil { done != null }
        val intent = video.createIntent("com.example.messages", content, activity)
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("video/*" to "content://${app.getString(R.string.file_provider_authority)}/cache/cookit-final.mp4", intent.type to uri.toString())
    }
}
