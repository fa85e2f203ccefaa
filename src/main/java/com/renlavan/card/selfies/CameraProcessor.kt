/*
 * Gives the camera app a content uri for a new temp file to write its photo into, then rewrites
 * that photo upright on a background AsyncTask and reports the uri to a listener on the main
 * thread. prepare must run before process, because process reads the uri and file that prepare
 * stores. reset clears only the uri, so process then reports null until prepare runs again. Only
 * the application context is kept, so a passed Activity is not held by the processor.
 */
package com.renlavan.card.selfies

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.renlavan.R
import com.renlavan.util.ImageUtils
import java.io.File
import java.io.FileOutputStream

private const val FILE_NAME = "photo.png"

class CameraProcessor(context: Context) {
    private var context: Context
    private var uploadUri: Uri? = null
    private var uploadFile: File? = null
    interface Listener {
        // uri is null when there is no photo: nothing was prepared, or the rewrite failed.
        fun onComplete(uri: Uri?)
    }
    init {
        this.context = context.applicationContext
    }

    /**
     * Each call creates a new file and replaces the stored uri and file. The caller launches the
     * returned intent, and the camera writes to that uri through EXTRA_OUTPUT.
     */
    public fun prepare(): Intent {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = createFileResource()
        val authority = context.getString(R.string.file_provider_authority)
        // FileProvider throws IllegalArgumentException when the file is not under a path
        // configured for this authority.
        val fileUri = FileProvider.getUriForFile(context, authority, file)
        uploadUri = fileUri
        uploadFile = file
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        return cameraIntent
    }

    // Uses the external cache when it is writable and mounted, the internal cache otherwise.
    private fun createFileResource(): File {
        val storageDir: File = context.cacheDir
        val status = Environment.getExternalStorageState()
        ContextCompat.getExternalFilesDirs(context, null)
        return if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && Environment.MEDIA_MOUNTED == status
        ) {
            fileFromStorage(context.externalCacheDir!!, FILE_NAME)
        } else {
            fileFromStorage(storageDir, FILE_NAME)
        }
    }

    private fun fileFromStorage(dirToUse: File, fileName: String): File {
        // createTempFile puts a generated part between prefix and suffix and creates the empty
        // file, so every prepare gets its own file.
        return File.createTempFile("renlavan", "png", dirToUse)
    }

    fun process(listener: Listener) {
        // The task gets the uri and file held at this moment, so a later prepare or reset does not
        // change a task already running.
        SaveBitmapTask(
            context,
            uploadUri,
            uploadFile,
            object : CameraProcessor.Listener {
                override fun onComplete(uri: Uri?) {
                    listener.onComplete(uri)
                }
            }).execute()
    }


    /**
     * Nested rather than inner, so it holds no reference to CameraProcessor and gets all its state
     * through the constructor.
     */
    class SaveBitmapTask(
        val context: Context,
        var uploadUri: Uri?,
        val uploadFile: File?,
        val listener: Listener
    ) : AsyncTask<Void, Void, Uri>() {
        // Rewrites the captured photo upright when the camera stored it rotated.
        override fun doInBackground(vararg params: Void?): Uri? {
            // After reset, or before any prepare, there is no photo to process.
            if (uploadUri == null) return null
            // Zero means no rewrite and the uri is returned as is; a value such as 90 is passed on
            // as 90f.
            val rotation = ImageUtils.getImageOrientation(context, uploadUri)
            if (rotation != 0) {
                // The path of the file behind the same uri, so the rewrite replaces the camera's
                // output in place.
                val filePath: String? = uploadFile?.path
                try {
                    val bitmap = BitmapFactory.decodeFile(filePath)
                    val rotatedBitmap = ImageUtils.rotateBitmap(bitmap, rotation.toFloat())
                    // Opening the stream empties the file, so the bitmap must be fully decoded
                    // first; use closes the stream on success and on failure.
                    FileOutputStream(filePath).use { fos ->
                        if (rotatedBitmap != null) {
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        }
                        fos.flush()
                    }


                } catch (e: Exception) {
                    // The file may already be cut short, so a failure gives the listener no uri.
                    e.printStackTrace()
                    return null
                }
            }
            return uploadUri
        }

        /**
         * Runs on the main thread, so the listener is called on the UI thread.
         */
        override fun onPostExecute(uri: Uri?) {
            listener.onComplete(uri = uri)
        }

    }


    public fun reset() {
        uploadUri = null
    }

}
