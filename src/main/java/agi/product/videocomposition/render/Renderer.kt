/*
 * Transcodes the first video track of the input file into a 1280x720 AVC stream written by the
 * encoder's callback to the output file. The extractor feeds a decoder whose frames render to an
 * OutputSurface, which carries the optional overlay bitmap and range. The encoder reads its frames
 * from its input surface. The decoder is created on its own HandlerThread, so its callbacks run
 * there. render blocks on a shared lock until both the encoder and decoder completion lambdas have
 * set their flags, then tears everything down.
 */
package agi.product.videocomposition.render

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import java.io.File

class Renderer(private val input: File, private val output: File) {

	/**
	 * Guards encoderDone, decoderDone and the hand-off of the decoder from the handler thread;
	 * every wait and notify in render uses it.
	 */
	private val lock = Object()
	private var encoderDone = false
	private var decoderDone = false

	fun render(overlay: Bitmap? = null, overlayRange: LongRange? = null): File? {

		val extractor = MediaExtractor().apply {
			setDataSource(input.absolutePath)
		}

		// Takes the first track whose MIME starts with "video" and selects it, so only that
		// track's samples are read; the !! throws if a track has no MIME.
		val incomingFormat = (0 until extractor.trackCount)
			.firstOrNull { trackNo ->
				extractor
					.getTrackFormat(trackNo)
					.getString(MediaFormat.KEY_MIME)!!
					.startsWith("video")}
			?.let { trackNo ->
				extractor.selectTrack(trackNo)
				extractor.getTrackFormat(trackNo)
			}

		// Starts from the sync sample closest to time 0, so decoding begins on a keyframe.
		extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)

		if(incomingFormat == null){
			Log.e("Greenie", "Unable to determine incoming video format")
			(0 until extractor.trackCount).forEach { Log.v("Greenie", "Track $it -> ${extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)}") }
			extractor.release()
			return null
		}

		val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
		val selectedDecoder = codecList
			.run {
				// This returns null when no codec accepts the whole format, not just its MIME
				// type.
				var decoderName:String? = findDecoderForFormat(incomingFormat)
				if(decoderName==null) {
					// Fall back to the last non-encoder that lists the input MIME type
					decoderName = codecList
						.codecInfos
						.lastOrNull { mci ->
							mci.supportedTypes.contains(incomingFormat.getString(MediaFormat.KEY_MIME)) && !mci.isEncoder
						}
						?.name
				}
				decoderName
			}

		if(selectedDecoder == null) {
			Log.e("Greenie", "Unable to choose codec for input")
			extractor.release()
			return null
		}

		// The output is always 1280x720 at 24 fps with one keyframe per second, whatever the input
		// size, and it takes input from a surface.
		MediaFormat.createVideoFormat("video/avc", 1280, 720)
			.apply { setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) }
			.apply { setInteger(MediaFormat.KEY_BIT_RATE, 1600000) }
			.apply { setInteger(MediaFormat.KEY_FRAME_RATE, 24) }
			.apply { setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1) }
			.let { encoderFormat ->

				val codec = MediaCodec.createEncoderByType("video/avc")
				codec.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
				// MediaCodec allows createInputSurface only after configure and before start.
				val surface = InputSurface(codec.createInputSurface())

				// Runs when the encoder finishes; it wakes the render thread waiting at the end of
				// render.
				codec.setCallback(EncoderCallback(output) {
					synchronized(lock){
						encoderDone = true
						lock.notifyAll()
					}
				})
				codec.start()

				// Made current before OutputSurface is built, and released again just before the
				// decoder starts.
				surface.makeCurrent()

				val outputSurface = OutputSurface(overlay)


				val t = HandlerThread("decoder")
				t.start()

				// The decoder is created on the handler thread so its callbacks run there
				val handler = object : Handler(t.looper) {

					var decoder: MediaCodec? = null
					var codecName: String? = null

					// Posts a message so the codec is built on the handler thread, then blocks
					// until handleMessage has assigned decoder.
					fun create(codecName: String): MediaCodec? {

						this.codecName = codecName
						sendEmptyMessage(0)
						synchronized(lock) {
							// Looping covers spurious wakeups; interrupts are swallowed, so
							// waiting simply resumes.
							while (decoder == null) {
								try {
									lock.wait()
								} catch (e: InterruptedException) {
								}
							}
						}
						return decoder
					}

					override fun handleMessage(msg: Message) {
						// The callback is set before configure, as MediaCodec's asynchronous mode
						// requires. Its end lambda first signals end of stream to the encoder so
						// it can drain, then marks the decoder done.
						MediaCodec.createByCodecName(codecName!!).apply {
							setCallback(
								DecoderCallback(extractor, surface, outputSurface, overlayRange) {
									codec.signalEndOfInputStream()
									synchronized(lock) {
										decoderDone = true
										lock.notifyAll()
									}
							})
							decoder = this
							synchronized(lock) { try{
								lock.notifyAll()
							} catch (e:IllegalMonitorStateException) { } }

						}
					}
				}
				val decoder = handler.create(selectedDecoder)
				if(decoder == null) {
					Log.e("Greenie", "Unable to create decoder for codec $selectedDecoder")
					return null
				}

				// Frame dropping is turned off, so the decoder holds frames rather than discarding
				// them when the surface is busy. This mutates incomingFormat in place.
				incomingFormat
					.apply { setInteger(MediaFormat.KEY_ALLOW_FRAME_DROP, 0) }
					.let { decoderFormat ->
						decoder.configure(decoderFormat, outputSurface.surface, null, 0)
						// Released before the decoder starts, as its callback thread makes the
						// surface current for each frame.
						surface.makeUnCurrent()
						decoder.start()

						synchronized(lock) {
							// Both flags must be set, so the code keeps waiting until the decoder
							// has finished and the encoder has drained.
							while (!encoderDone || !decoderDone) {
								try { lock.wait() } catch (e:InterruptedException) { }
							}
						}

						// Surfaces go first, then the codecs, then the decoder thread, and last
						// the extractor.
						outputSurface.release()

						surface.release()
						codec.stop()
						codec.release()
						decoder.stop()
						decoder.release()
						t.quitSafely()
						extractor.release()
				}
			}
		return output
	}
}
