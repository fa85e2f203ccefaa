package com.renlavan.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.util.DisplayMetrics
import androidx.exifinterface.media.ExifInterface
import com.renlavan.MainApplication
import java.io.IOException
import java.io.InputStream

/**
 * The dp conversions scale by densityDpi / DENSITY_DEFAULT (160). On a 480 dpi screen the factor
 * is 3, so 10dp is 30px and 30px is 10dp.
 */
@Suppress("unused")
object ImageUtils {
    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into dp
     *
     * @return A float value to represent dp equivalent to px value
     */
    fun convertPxToDp(px: Float): Float = px / (MainApplication.applicationContext().resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

    /**
     * This method converts dp unit to equivalent device specific value in pixels.
     *
     * @param dp The density independent pixels to be converted to device pixels.
     *
     * @return A float value to represent px equivalent to dp depending on device density
     */
    fun convertDpToPx(dp: Float): Float = (dp * (MainApplication.applicationContext().resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))

    /**
     * Get image orientation from [uri]
     *
     * @param context [Context]
     * @param uri [Uri] (image uri)
     *
     * @return [Int] the image orientation value
     */
    @JvmStatic
    fun getImageOrientation(context: Context?, uri: Uri?): Int {
        var inputStream: InputStream? = null
        try {
            // A missing file makes openInputStream throw FileNotFoundException, which is an
            // IOException, so it is caught here and gives 0.
            inputStream = context?.contentResolver?.openInputStream(uri)
        }
        catch (exception: IOException) {
            exception.printStackTrace()
            return 0
        }
        // A null context, or a provider that returns no stream, counts as an upright image.
        if (inputStream == null) return 0
        try {
            // An image with no orientation tag reads as ORIENTATION_NORMAL, which maps to 0.
            val orientation = ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Only the three pure rotations give a non-zero angle. Flipped and transposed
            // orientations fall through to 0, so mirroring is ignored.
            return when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        }
        catch (exception: IOException) {
            exception.printStackTrace()
        }
        finally {
            try {
                // This runs on both the return path and the exception path, so the stream is
                // closed before the angle is handed back.
                inputStream.close()
            }
            catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        // This is reached only when reading the EXIF data threw.
        return 0
    }

    /**
     * Rotate [Bitmap] with [rotate]
     *
     * @param bitmap [Bitmap] the bitmap to rotate
     * @param rotate [Float] the rotation angle
     *
     * @return [Bitmap] the rotated bitmap
     */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap?, rotate: Float): Bitmap? = bitmap?.let {
        val matrix = Matrix()
        matrix.postRotate(rotate)
        // A 90 or 270 degree turn swaps the sides, so 400x300 becomes 300x400. The last argument
        // turns on filtering for smoother output.
        Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
    }
}
