/*
 * Builds its GL programs, textures and SurfaceTexture in the constructor, so it must be created on
 * a thread where a GLES 2 context is current, and later GL calls need that same context. The
 * decoder writes into surface. onFrameAvailable runs on a private HandlerThread and sets a flag
 * under frameLock; awaitNewImage waits for that flag, clears it and latches the image with
 * updateTexImage. For each frame the order is awaitNewImage, then drawImage, after which the
 * encoder side swaps. release frees the GL objects, which again needs the context current, and
 * stops the callback thread.
 */
package agi.product.videocomposition.render

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * The decoder's output: a SurfaceTexture on an external texture in the EGL context that is current
 * when this is built (the encoder's InputSurface). drawImage draws the latest decoded frame and,
 * when asked, the overlay bitmap on top of it.
 */
class OutputSurface(private var overlay: Bitmap?) : SurfaceTexture.OnFrameAvailableListener {

    /**
     * frameAvailable is read and written only while holding frameLock. A second callback before
     * the wait just sets it true again.
     */
    private val frameLock = Object()
    private var frameAvailable = false

    // Frame-available callbacks come on their own thread, so awaitNewImage can wait on any thread.
    private val callbackThread = HandlerThread("OutputSurface").apply { start() }

    /**
     * Both programs share the vertex shader. The external program samples the decoder's OES
     * texture and the 2D program samples the overlay bitmap.
     */
    private val frameProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXTERNAL)
    private val overlayProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D)
    private val frameTexture = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
    /**
     * This is null when there is no overlay bitmap, and drawImage then skips the overlay even when
     * asked. texImage2D uploads into the texture that createTexture left bound.
     */
    private val overlayTexture = overlay?.let { bitmap ->
        createTexture(GLES20.GL_TEXTURE_2D).also { GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0) }
    }

    /**
     * The SurfaceTexture feeds frameTexture. Its listener runs on callbackThread's looper, not on
     * the thread that builds this object.
     */
    private var surfaceTexture: SurfaceTexture? = SurfaceTexture(frameTexture).also {
        it.setOnFrameAvailableListener(this, Handler(callbackThread.looper))
    }

    var surface: Surface? = Surface(surfaceTexture)
        private set

    /**
     * getTransformMatrix fills this each frame with the SurfaceTexture's transform for the image
     * just latched.
     */
    private val textureMatrix = FloatArray(16)
    // The bitmap's first row is its top, so the overlay's texture coordinates are flipped.
    private val flipMatrix = floatArrayOf(1f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 1f, 0f, 1f)

    /**
     * Runs on callbackThread. notifyAll wakes any thread blocked in awaitNewImage.
     */
    override fun onFrameAvailable(st: SurfaceTexture) {
        synchronized(frameLock) {
            frameAvailable = true
            frameLock.notifyAll()
        }
    }

    /** Waits for the next decoded frame and latches it into the texture. */
    fun awaitNewImage() {
        synchronized(frameLock) {
            while (!frameAvailable) {
                // With TIMEOUT_MS at 2500, a decoder that gives no frame for 2.5 seconds ends the
                // wait. Any wake-up without a frame throws at once, so the loop never waits twice.
                frameLock.wait(TIMEOUT_MS)
                if (!frameAvailable) throw RuntimeException("frame wait timed out")
            }
            // The flag is cleared under the lock, so a callback that arrives during the latch
            // counts toward the next wait.
            frameAvailable = false
        }
        // This runs outside the lock on the caller's thread, which needs the GL context current.
        // It binds the newest image to frameTexture.
        surfaceTexture?.updateTexImage()
    }

    /** Draws the latest frame, then the overlay bitmap over it when withOverlay is set. */
    fun drawImage(withOverlay: Boolean) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // The transform maps the quad's 0..1 texture coordinates onto the part of the buffer that
        // holds the image, and may flip or crop it.
        surfaceTexture?.getTransformMatrix(textureMatrix)
        draw(frameProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frameTexture, textureMatrix)
        if (withOverlay && overlayTexture != null) {
            // Android bitmaps hold premultiplied alpha
            GLES20.glEnable(GLES20.GL_BLEND)
            // The blend gives result = overlay + frame × (1 − alpha). For example, an overlay red
            // already scaled to 0.4 at alpha 0.5, over a frame red of 0.6, gives 0.4 + 0.3 = 0.7.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            // flipMatrix is column-major and turns (s, t) into (s, 1 − t). The quad corner at t =
            // 0, the bottom of the screen, therefore samples t = 1, the bitmap's last row.
            draw(overlayProgram, GLES20.GL_TEXTURE_2D, overlayTexture, flipMatrix)
            // Blending is turned off again so the next frame's draw writes its pixels without
            // mixing.
            GLES20.glDisable(GLES20.GL_BLEND)
        }
    }

    /**
     * The delete calls need the same GL context current as construction. quitSafely lets callbacks
     * already due run before the thread stops.
     */
    fun release() {
        surface?.release()
        surfaceTexture?.release()
        GLES20.glDeleteProgram(frameProgram)
        GLES20.glDeleteProgram(overlayProgram)
        GLES20.glDeleteTextures(1, intArrayOf(frameTexture), 0)
        overlayTexture?.let { GLES20.glDeleteTextures(1, intArrayOf(it), 0) }
        callbackThread.quitSafely()
        surface = null
        surfaceTexture = null
        overlay = null
    }

    /**
     * Draws a four-vertex full-screen strip from quad. Each vertex is 16 bytes (four floats), so
     * the one buffer is read twice with a 16-byte stride.
     */
    private fun draw(program: Int, target: Int, texture: Int, stMatrix: FloatArray) {
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(target, texture)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord")
        // glVertexAttribPointer reads from the buffer's current position. position(0) points at
        // x,y of the first vertex, and position(2) points at its s,t.
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(textureCoord)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Unbinding keeps the texture from staying bound to unit 0 for later GL calls.
        GLES20.glBindTexture(target, 0)
    }

    /**
     * Leaves the new texture bound to target, which the overlay upload relies on. Edge clamping
     * keeps filtering from wrapping to the opposite border.
     */
    private fun createTexture(target: Int): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GLES20.glBindTexture(target, textures[0])
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        return textures[0]
    }

    private fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource))
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        // Throws with the driver's link log when linking fails.
        if (status[0] != GLES20.GL_TRUE) throw RuntimeException("could not link program: ${GLES20.glGetProgramInfoLog(program)}")
        return program
    }

    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        // A compile status of 0 (GL_FALSE) throws with the shader's compile log.
        if (status[0] == 0) throw RuntimeException("could not compile shader $type: ${GLES20.glGetShaderInfoLog(shader)}")
        return shader
    }

    companion object {
        private const val TIMEOUT_MS = 2500L

        // x, y, s, t for a full-screen strip
        private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
            .apply { put(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f)).position(0) }

        /**
         * Passes positions through unchanged and keeps x,y of the texture coordinate after
         * uSTMatrix transforms it.
         */
        private const val VERTEX_SHADER = """
            uniform mat4 uSTMatrix;
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = aPosition;
                vTextureCoord = (uSTMatrix * aTextureCoord).xy;
            }"""

        /**
         * Sampling the SurfaceTexture's texture needs the OES external-image extension and a
         * samplerExternalOES.
         */
        private const val FRAGMENT_SHADER_EXTERNAL = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTextureCoord);
            }"""

        private const val FRAGMENT_SHADER_2D = """
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform sampler2D sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTextureCoord);
            }"""
    }
}
