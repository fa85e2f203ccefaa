/*
 * Renders the given text as an outlined caption on a transparent 1280x720 bitmap, overlays that
 * bitmap on a video, and hands back the finished MP4 through a callback. customize runs the whole
 * job: FFmpeg fetches a source movie into the cache, mux re-encodes its video track with the
 * caption shown during a fixed time window, and FFmpeg copies the source audio back in. Inside
 * mux, the extractor feeds a decoder that renders to OutputSurface, each frame is redrawn onto the
 * encoder's InputSurface, and the encoder's output goes to a MediaMuxer. The decoder, encoder and
 * calling thread share local flags guarded by muxerLock, and the caller blocks on that lock until
 * every stage reports end of stream.
 */
package agi.product.videocomposition.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import com.arthenica.mobileffmpeg.FFmpeg
import java.io.File

class Greenie {

    /**
     * Picks a starting size from the text length, shrinks it to fit a 450x200 box, then draws a
     * white outline with the fill on top.
     */
    fun renderText(text: String, font: Typeface): Bitmap {
        Log.v("Greenie", "render: $text")

        val bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)

        val c = Canvas(bitmap)
        val p = Paint()
        p.color = Color.rgb(0xbe, 0x46, 0)
        p.textScaleX = 0.75f
        p.typeface = font
        p.style = Paint.Style.FILL

        // Lengths above 99 match no branch, so the paint keeps its default size and the 0.75 scale
        // set above.
        when (text.length) {
            in 0..5 -> {
                p.textSize = 200.0f
                p.textScaleX = 0.82f
            }
            in 6..8 -> {
                p.textSize = 175.0f
                p.textScaleX = 0.8f
            }
            in 9..12 -> {
                p.textSize = 140.0f
                p.textScaleX = 0.75f
            }
            in 13..99 -> {
                p.textSize = 120.0f
                p.textScaleX = 0.75f
            }
        }

        // Determine the width
        val r = Rect()
        p.getTextBounds(text, 0, text.length, r)
        // Shrinks in 5-unit steps and stops once the size reaches 80, even if the text still
        // overflows. For example, starting at 120 gives at most 8 steps down to 80.
        while ((r.width() > 450 || r.height() > 200) && p.textSize > 80.0f) {
            p.textSize = p.textSize - 5
            p.getTextBounds(text, 0, text.length, r)
        }

        // Compute a path so that we can draw with a border
        val x = (225 - r.exactCenterX())
        val y = (445 - r.exactCenterY())
        val path = Path()
        p.getTextPath(text, 0, text.length, x, y, path)

        val op = Paint()
        op.color = Color.WHITE
        op.strokeCap = Paint.Cap.ROUND
        op.strokeJoin = Paint.Join.ROUND
        // The stroke is centred on the glyph path, so about 5 px of white shows outside each
        // letter once the fill is drawn over it.
        op.strokeWidth = 10f
        op.style = Paint.Style.STROKE

        // Draw!
        c.drawPath(path, op)
        c.drawText(text, 0, text.length, x, y, p)

        return bitmap
    }

    /**
     * Blocks the calling thread for the whole job and calls callback exactly once on that thread:
     * null on any failure, or the final file on success.
     */
    fun customize(context: Context, text: String, callback: (File?) -> Unit) {
        // All three paths are fixed cache names, so a later call overwrites the earlier
        // intermediate and final files.
        val muxedFile = File(context.cacheDir, "cookit-muxed.mp4")
        val finalFile = File(context.cacheDir, "cookit-final.mp4")
        val rawFile = File(context.cacheDir, "cookit-raw.mov")

        // The download is skipped when the raw file is already in the cache. A non-zero FFmpeg
        // exit code removes the partial download and reports null.
        if (!rawFile.exists()) {
            if (
                    FFmpeg.execute("-loglevel warning -i https://media.example/playlist/c0-1024/playlist-2131k.m3u8 -y -vcodec copy -c copy -bsf:a aac_adtstoasc ${rawFile.absolutePath}")
                    !=
                    0
            ) {
                Log.e("Greenie", "Failed to download raw movie")
                rawFile.delete()
                callback(null)
                return
            }
        }

        // The caption is always drawn in upper case with the bundled font asset.
        val text = text.toUpperCase()
        val typeface = Typeface.createFromAsset(context.assets, "cafenoire.ttf")
        val thumbnail = renderText(text, typeface)

        Log.i("Greenie", "phase 1")
        // The bitmap is recycled on both the failure and success paths, once mux no longer reads
        // it.
        if (!mux(rawFile, muxedFile, thumbnail)) {
            thumbnail.recycle()
            callback(null)
            return
        }

        thumbnail.recycle()

        Log.i("Greenie", "phase 2")
        // Takes the video stream from the re-encoded file (input 0) and the audio from the raw
        // download (input 1), copying both streams without re-encoding.
        if (FFmpeg.execute("-loglevel warning -y -i ${muxedFile.absolutePath} -i ${rawFile.absolutePath} -map 0:v -map 1:a -c copy ${finalFile.absolutePath}")
                != 0
        ) {
            Log.e("Greenie", "Failed to mux audio")
            callback(null)
            return
        }

        Log.i("Greenie", "phase 3")
        // Only the intermediate file is removed. The raw download stays in the cache so the next
        // call skips fetching it.
        muxedFile.delete()
        callback(finalFile)
    }

    /**
     * Returns true once the overlaid video track has been written to outFile. It returns false if
     * no video track or decoder is found. The output has video only, with no audio.
     */
    private fun mux(inFile: File, outFile: File, image: Bitmap): Boolean {

        var extractorDone = false
        var decoderDone = false
        var encoderDone = false
        var outputVideoTrack = -1

        var muxFormat: MediaFormat? = null
        val extractor = MediaExtractor()
        extractor.setDataSource(inFile.absolutePath)

        // Only the first video track is selected. Any other tracks are never read.
        for (t in 0 until extractor.getTrackCount()) {
            val mf = extractor.getTrackFormat(t)
            val mime = mf.getString(MediaFormat.KEY_MIME)

            if (mime.startsWith("video")) {
                muxFormat = extractor.getTrackFormat(t)
                // Select the video track
                extractor.selectTrack(t)
                break
            }
        }
        // Rewind, so that we can iterate over the samples
        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)

        for (t in 0 until extractor.getTrackCount()) {
            Log.v("Greenie", "Track $t -> ${extractor.getTrackFormat(t).getString(MediaFormat.KEY_MIME)}")
        }
        if (muxFormat == null) {
            Log.e("Greenie", "Unable to determine incoming video format")
            extractor.release()
            return false
        }

        // Prefer the platform's choice of decoder; otherwise fall back to the last
        // non-encoder codec that supports the input type
        val mcl = MediaCodecList(MediaCodecList.REGULAR_CODECS)
        var decCodecName: String? = mcl.findDecoderForFormat(muxFormat)

        if (decCodecName == null) {
            for (mediaCodecInfo in mcl.codecInfos) {
                if (mediaCodecInfo.supportedTypes.contains(muxFormat.getString(MediaFormat.KEY_MIME)) && !mediaCodecInfo.isEncoder()) {
                    decCodecName = mediaCodecInfo.name
                }
            }
        }

        if (decCodecName == null) {
            Log.e("Greenie", "Unable to choose codec for input")
            extractor.release()
            return false
        }

        // Output format for the encoder
        var outputFormat: MediaFormat = MediaFormat.createVideoFormat(
            "video/avc",
            1280,
            720
        )

        // The encoder is fed through an input surface
        outputFormat.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )

        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1920000)
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 24)
        // Fixed I frame interval
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)

        // muxing variables

        val muxer = MediaMuxer(
            outFile.absolutePath,
            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
        )
        // Guards encoderDone, decoderDone and the decoder handoff below. Every notifyAll on it
        // wakes the waits in both create and the final loop.
        val muxerLock = Object()

        // encoder

        val encoderCallback: MediaCodec.Callback = object : MediaCodec.Callback() {

            override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                TODO("not implemented")
            }

            override fun onOutputBufferAvailable(
                codec: MediaCodec,
                index: Int,
                info: MediaCodec.BufferInfo
            ) {
                val encodedBuffer = codec.getOutputBuffer(index)
                // Codec config buffers are skipped because the muxer takes that data from the
                // format passed to addTrack.
                if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                    // no op - muxer fills this in for us
                    codec.releaseOutputBuffer(index, false)
                    return
                }

                if (info.size != 0) {
                    // Relies on onOutputFormatChanged having already added the track and started
                    // the muxer. MediaCodec reports the output format before the first data
                    // buffer.
                    muxer.writeSampleData(outputVideoTrack, encodedBuffer, info)
                }

                codec.releaseOutputBuffer(index, false)

                if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0)) {
                    Log.v("Greenie", "video encoder: end-of-stream")
                    synchronized(muxerLock) {
                        encoderDone = true
                        muxerLock.notifyAll()
                    }
                }
            }

            override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
                TODO("not implemented")
            }

            override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
                Log.v("Greenie", "video decoder format: ${format}")
                if (outputVideoTrack != -1) {
                    Log.e("Greenie", "Attempting to change existing output format")
                    return
                }
                // The muxer is started only here, after its single track is added. Writing samples
                // before this point would fail.
                outputVideoTrack = muxer.addTrack(format)
                muxer.start()
            }
        }
        val encoder: MediaCodec = MediaCodec.createEncoderByType("video/avc")
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        val inputSurface = InputSurface(encoder.createInputSurface())
        encoder.setCallback(encoderCallback)
        encoder.start()

        // OutputSurface is built while the encoder's surface is current on this thread.
        inputSurface.makeCurrent()

        val outputSurface = OutputSurface(image)

        // decoder

        val decoderCallback: MediaCodec.Callback = object : MediaCodec.Callback() {
            // Set when the extractor runs out of samples, so that the next free input buffer is
            // queued empty with the end-of-stream flag.
            private var waitingToSendEndOfStream = false

            override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                val inputBuffer = codec.getInputBuffer(index)
                if (inputBuffer != null) {
                    if (waitingToSendEndOfStream) {
                        waitingToSendEndOfStream = false
                        codec.queueInputBuffer(
                            index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        )
                    }

                    // A negative size means no sample could be read. The loop then advances and
                    // tries again with the same buffer, until a sample is queued or the extractor
                    // ends.
                    while (!extractorDone) {
                        val size = extractor.readSampleData(inputBuffer, 0)
                        val presentationTime = extractor.sampleTime
                        if (size >= 0) {
                            codec.queueInputBuffer(index, 0, size, presentationTime, extractor.sampleFlags)
                        }
                        extractorDone = !extractor.advance()
                        if (extractorDone) {
                            Log.v("Greenie", "video extractor: end-of-stream")
                            waitingToSendEndOfStream = true
                        }
                        if (size >= 0) break  // got a frame
                    }
                }
            }

            override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
                TODO("not implemented")
            }

            override fun onOutputBufferAvailable(
                codec: MediaCodec,
                index: Int,
                info: MediaCodec.BufferInfo
            ) {
                val isCodecSpecific = ((info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                if (isCodecSpecific) {
                    // Codec config data is not rendered
                    codec.releaseOutputBuffer(index, false)
                    return
                }

                val shouldRender = (info.size != 0)
                // Releasing with render set to true sends the frame to OutputSurface's surface.
                // awaitNewImage then waits for that frame before it is drawn.
                codec.releaseOutputBuffer(index, shouldRender)

                if (shouldRender) {
                    // Edit the frame on the encoder's input surface.
                    inputSurface.makeCurrent()
                    outputSurface.awaitNewImage()

                    // The image is only overlaid within this time range of the video

                    val pts = info.presentationTimeUs

                    // The overlay is on only for frames whose timestamp falls between 51,968,635
                    // and 57,098,765 µs inclusive. For example, a frame at 52,000,000 µs gets the
                    // caption, while one at 58,000,000 µs does not.
                    val withOverlay = (51968635 <= pts) && (57098765 >= pts)

                    outputSurface.drawImage(withOverlay)

                    // The decoder gives microseconds but the surface wants nanoseconds, so
                    // 52,000,000 µs becomes 52,000,000,000 ns.
                    inputSurface.setPresentationTime(info.presentationTimeUs * 1000)

                    inputSurface.swapBuffers()
                    inputSurface.makeUnCurrent()
                }

                if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0)) {
                    Log.v("Greenie", "video decoder: end-of-stream")
                    // The encoder is told its input has ended only after the last decoded frame,
                    // so its own end-of-stream buffer follows every rendered frame.
                    encoder.signalEndOfInputStream()
                    synchronized(muxerLock) {
                        decoderDone = true
                        muxerLock.notifyAll()
                    }
                }
            }

            override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
                Log.v("Greenie", "video decoder format: ${format}")
            }

        }

        val thread = HandlerThread("decoder")
        thread.start()
        // Creates the decoder on the handler thread so its callbacks run there
        val handler = object : Handler(thread.looper) {

            private var codec: MediaCodec? = null
            private lateinit var codecName: String

            // Posts a message to the handler thread, then blocks on muxerLock until handleMessage
            // has stored the codec. Because of this loop, create returns only a non-null codec.
            fun create(codecName: String): MediaCodec? {
                this.codecName = codecName
                sendEmptyMessage(0)
                synchronized(muxerLock) {
                    while (codec == null) {
                        try {
                            muxerLock.wait()
                        } catch (ex: InterruptedException) {
                            // ignore
                        }
                    }
                }
                return codec
            }

            override fun handleMessage(msg: Message) {
                // Creating the codec and setting its callback happen on the handler thread, before
                // configure is called on the caller's thread.
                val codec = MediaCodec.createByCodecName(codecName)
                codec.setCallback(decoderCallback)
                this.codec = codec
                synchronized(muxerLock) {
                    try {
                        muxerLock.notifyAll()  // For now, simply wake up everyone when the codec is in.
                    } catch (ex: IllegalMonitorStateException) {
                        // ignore
                    }
                }
            }
        }
        val decoder = handler.create(decCodecName)
        if (decoder == null) {
            Log.e("Greenie", "Unable to create decoder for codec $decCodecName")
            return false
        }

        // Keeps the decoder from dropping frames that go to the surface, so every decoded frame
        // reaches awaitNewImage and the encoder.
        muxFormat.setInteger(MediaFormat.KEY_ALLOW_FRAME_DROP, 0)
        decoder.configure(muxFormat, outputSurface.surface, null, 0)

        // The encoder's surface is released from this thread before the decoder starts, so the
        // decoder callback thread can make it current for each frame.
        inputSurface.makeUnCurrent()
        decoder.start()

        synchronized(muxerLock) {
            // extractorDone is set without a notify, but it always becomes true before the decoder
            // can report end of stream, so the decoder's notify covers it.
            while (!encoderDone || !decoderDone || !extractorDone) {
                try {
                    muxerLock.wait()
                } catch (e: java.lang.InterruptedException) {
                    // ignore
                }
            }
        }

        // Release everything we grabbed
        outputSurface.release()
        inputSurface.release()

        encoder.stop()
        encoder.release()

        decoder.stop()
        decoder.release()
        muxer.stop()
        muxer.release()
        thread.quitSafely()
        extractor.release()

        return true
    }
}
