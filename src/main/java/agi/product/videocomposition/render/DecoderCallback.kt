/*
 * Decodes compressed samples read from a MediaExtractor with a MediaCodec in asynchronous callback
 * mode and redraws each decoded frame onto an InputSurface. Sample timestamps are shifted so the
 * first sample queued starts at zero. Each rendered frame is drawn by OutputSurface, with the
 * overlay flag set when its time falls in overlayRange, then stamped and swapped. End of stream is
 * queued on the input buffer after the one that consumed the last sample, and completion runs once
 * the decoder emits its end-of-stream output.
 */
package agi.product.videocomposition.render

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteBuffer

class DecoderCallback(
        private val extractor: MediaExtractor,
        private val input: InputSurface,
        private val output: OutputSurface,
        private val overlayRange: LongRange?,
        private val completion: () -> Unit
) : MediaCodec.Callback() {

    /**
     * Captured at construction, so the extractor must already sit on the first sample wanted; a
     * first sample at 2,000,000 µs is queued at 0.
     */
    private val offset = extractor.sampleTime

    private var waitingToSendEndOfStream: Boolean = false
    private var extractionComplete: Boolean = false

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        val inputBuffer: ByteBuffer = codec.getInputBuffer(index) ?: return
        var sampleSize: Int

        // end of stream is sent on the next buffer after extraction has finished
        if (waitingToSendEndOfStream) {
            // Cleared so end of stream is queued only once; the loop below then returns at once
            // because extractionComplete is already true.
            waitingToSendEndOfStream = false
            codec.queueInputBuffer(
                    index,
                    0,
                    0,
                    0,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
            )
        }

        // A negative size means nothing was read, so the loop advances and tries again until a
        // sample is queued or the extractor runs out.
        do {
            if (extractionComplete) {
                return
            }
            sampleSize = extractor.readSampleData(inputBuffer, 0)
            if (sampleSize >= 0) {
                codec.queueInputBuffer(
                        index,
                        0,
                        sampleSize,
                        extractor.sampleTime - offset,
                        extractor.sampleFlags
                )
            }
            // no more data
            extractionComplete = !extractor.advance()
            if (extractionComplete) {
                waitingToSendEndOfStream = true
            }
        } while (sampleSize < 0)
    }

    override fun onOutputBufferAvailable(
            codec: MediaCodec,
            index: Int,
            info: MediaCodec.BufferInfo
    ) {
        // Codec config buffers hold no frame and are released without rendering.
        if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
            codec.releaseOutputBuffer(index, false)
            return
        }

        // Releasing with render true sends the frame to the decoder's output surface, which
        // awaitNewImage then waits for; empty buffers, such as a bare end of stream, skip drawing.
        val render = info.size != 0
        codec.releaseOutputBuffer(index, render)
        if (render) {
            input.makeCurrent()
            output.awaitNewImage()
            if (overlayRange == null) {
                output.drawImage(false)
            } else {
                output.drawImage(overlayRange.contains(info.presentationTimeUs))
            }
            // Microseconds to nanoseconds: 2,500,000 µs becomes 2,500,000,000 ns.
            input.setPresentationTime(info.presentationTimeUs * 1000)
            input.swapBuffers()
            input.makeUnCurrent()
        }

        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
            completion.invoke()
        }
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {

    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {

    }
}
