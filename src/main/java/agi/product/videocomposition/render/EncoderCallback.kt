/*
 * Writes an encoder's compressed output into an MPEG-4 file through a MediaMuxer. The first output
 * format change adds the single video track and starts the muxer, which must happen before any
 * sample can be written. Samples are written as they arrive, and on end of stream the muxer is
 * stopped and released and completion runs.
 */
package agi.product.videocomposition.render

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import java.io.File

class EncoderCallback(output: File, private var completion: () -> Unit) : MediaCodec.Callback() {

    private val muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    /**
     * Stays -1 until onOutputFormatChanged adds the track.
     */
    private var videoTrack = -1

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
    }

    override fun onOutputBufferAvailable(
            codec: MediaCodec,
            index: Int,
            info: MediaCodec.BufferInfo
    ) {
        val data = codec.getOutputBuffer(index)

        // Config data is not written as a sample.
        if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
            codec.releaseOutputBuffer(index, false)
            return
        }

        // Zero-size buffers, such as a bare end of stream, carry nothing to write.
        if (info.size != 0) {
            muxer.writeSampleData(videoTrack, data, info)
        }

        codec.releaseOutputBuffer(index, false)
        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
            // The muxer is unusable after this, so nothing may be written once end of stream
            // arrives.
            muxer.stop()
            muxer.release()
            completion.invoke()
        }
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        // A started muxer cannot take new tracks, so later format changes are only logged.
        if (videoTrack != -1) {
            Log.e("Greenie", "Attempting to change existing output format")
            return
        }
        videoTrack = muxer.addTrack(format)
        muxer.start()
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {

    }
}
