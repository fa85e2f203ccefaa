/*
 * Sets up EGL on the default display in the constructor and keeps the display, context and window
 * surface as fields that every later call uses. A caller makes it current on its drawing thread,
 * draws, stamps the frame with setPresentationTime and then calls swapBuffers; makeUnCurrent
 * detaches the context from that thread. Setup failures and failures to make current throw
 * RuntimeException, while swapBuffers returns EGL's boolean. release tears everything down and
 * puts the fields back to the EGL "no" values.
 */
package agi.product.videocomposition.render

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.view.Surface

/**
 * Wraps the encoder's input surface in an EGL window surface with its own GLES 2 context, so that
 * frames drawn with GLES20 while it is current go to the encoder. swapBuffers submits a frame with
 * the time set by setPresentationTime (nanoseconds).
 */
class InputSurface(private var surface: Surface?) {

    /**
     * These start as the EGL "no" values, and the constructor replaces them. release checks the
     * display against EGL_NO_DISPLAY, so a second release skips the EGL calls.
     */
    private var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var context: EGLContext = EGL14.EGL_NO_CONTEXT
    private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE

    init {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (display == EGL14.EGL_NO_DISPLAY) throw RuntimeException("unable to get EGL14 display")
        // eglInitialize writes the major version to index 0 and the minor version to index 1 of
        // this one array. The values are not read afterwards.
        val version = IntArray(2)
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) throw RuntimeException("unable to initialize EGL14")

        // RGB888 that the encoder can record
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // Only one config is asked for. count reports how many were written, and zero means none
        // matched, which is treated like a failed call.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, configs.size, count, 0) || count[0] == 0) {
            throw RuntimeException("unable to find a recordable RGB888 EGL config")
        }
        // Passing EGL_NO_CONTEXT as the share context makes a GLES 2 context that shares objects
        // with no other context.
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
        // The create calls report failure through eglGetError, so the error is read right after
        // each one.
        checkEglError("eglCreateContext")
        // The window surface uses the same config as the context, which lets makeCurrent bind the
        // two together.
        eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, intArrayOf(EGL14.EGL_NONE), 0)
        checkEglError("eglCreateWindowSurface")
    }

    fun makeCurrent() {
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) throw RuntimeException("eglMakeCurrent failed")
    }

    fun makeUnCurrent() {
        if (!EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    /**
     * Returns false instead of throwing on failure, so the caller decides what a failed submit
     * means.
     */
    fun swapBuffers(): Boolean = EGL14.eglSwapBuffers(display, eglSurface)

    /**
     * The time applies to the next buffer swapped, so this must be called before swapBuffers for
     * the frame it stamps.
     */
    fun setPresentationTime(nsecs: Long) {
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nsecs)
        checkEglError("eglPresentationTimeANDROID")
    }

    /** Releases the EGL objects and the encoder's surface. */
    fun release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(display, eglSurface)
            EGL14.eglDestroyContext(display, context)
            // eglReleaseThread drops this thread's EGL state before eglTerminate frees the
            // display's resources.
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(display)
        }
        // The encoder's Surface was passed in but is released here, so the caller must not use it
        // afterwards.
        surface?.release()
        display = EGL14.EGL_NO_DISPLAY
        context = EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.EGL_NO_SURFACE
        surface = null
    }

    private fun checkEglError(op: String) {
        val error = EGL14.eglGetError()
        if (error != EGL14.EGL_SUCCESS) throw RuntimeException("$op: EGL error 0x${Integer.toHexString(error)}")
    }

    companion object {
        private const val EGL_RECORDABLE_ANDROID = 0x3142
    }
}
