package com.renlavan

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.webkit.WebChromeClient
import androidx.exifinterface.media.ExifInterface
import com.google.android.gms.measurement.AppMeasurementService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The part of a phone that Robolectric leaves out: creating the content providers that the
 * manifest declares (here the Firebase libraries' init provider and the FileProvider) before the
 * app runs, granting its permissions and binding its services, and the network.
 */
object Host {
    @Suppress("UNCHECKED_CAST")
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        // A new process starts with no FileProvider paths; the sandbox keeps the last test's data folder
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
            .apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /**
     * What a phone does for an installed app: it grants the manifest's install-time permissions,
     * and a bind to one of the app's own services reaches that service (the measurement service
     * answers its START action).
     */
    fun startServices() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
        val start = Intent("com.google.android.gms.measurement.START").setClassName(app, AppMeasurementService::class.java.name)
        val service = Robolectric.buildService(AppMeasurementService::class.java, start).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start, start.component, service.onBind(start))
    }

    /** The phone's network goes off or comes back; those who wait for it hear when it is back. */
    fun network(on: Boolean) {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        val state = if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.valueOf(state.name), ConnectivityManager.TYPE_WIFI, 0, true, state))
        if (on) connectivity.networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    /** A web page's photo input, as the WebView describes it to the app. */
    val photoInput = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    }

    /** A camera's photo (400x300, plain) stored sideways, as its EXIF orientation (turn 90°) says. */
    fun cameraPhoto(): ByteArray {
        val photo = File.createTempFile("camera", ".jpg")
        ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        ExifInterface(photo.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString()) }.saveAttributes()
        return photo.readBytes().also { photo.delete() }
    }
}

/** The WebView provider's reading of a file chooser's answer, which Robolectric lacks: the picked file, none from the camera. */
@Implements(WebChromeClient.FileChooserParams::class)
class ChooserResult {
    companion object {
        @JvmStatic @Implementation
        fun parseResult(resultCode: Int, data: Intent?) = data?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
    }
}
