/*
 * Shows a splash screen whose two logo images cycle through colour sets while the catalog loads,
 * then opens MainActivity. onCreate adds a BlockadeFragment, starts the animators and checks
 * connectivity. If the network is down, the load waits for a network callback; otherwise it starts
 * at once on a background thread. When the load ends, the result is posted to the main thread,
 * which stops the animation and either starts MainActivity or, if the activity is paused, sets a
 * flag that onResume reads to start it then.
 */
package com.renlavan

import android.content.Intent
import android.content.res.TypedArray
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.localytics.android.Localytics
import com.renlavan.blockade.BlockadeFragment
import com.renlavan.util.ConnectivityWatcher
import kotlinx.android.synthetic.main.activity_launch.*

class LaunchActivity : AppCompatActivity() {

    // Set in animateLogos during onCreate; stopAnim and onDestroy read it, so calling them before
    // onCreate throws because the lateinit is uninitialized.
    private lateinit var animators: List<ColorAnimator>
    // True between onPause and onResume; the posted load result reads it on the main thread to
    // decide whether to start MainActivity now or later.
    internal var isPaused = false
    // Set when the catalog load ends while the activity is paused, so onResume starts MainActivity.
    private var isLoadedWhilePaused = false

    companion object {
        const val TAG = "LaunchActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        // commitAllowingStateLoss does not throw if the activity state has already been saved; the
        // fragment is added under a fixed tag with no container. A recreated activity gets the
        // previous one back from the fragment manager.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(BlockadeFragment(), "BlockadeFragment").commitAllowingStateLoss()
        animateLogos()
        checkNetwork()
    }

    private fun animateLogos() {
        val smashColorAnimator = ColorAnimator(smash, resources.obtainTypedArray(R.array.splashColorSetOne), 0)
        // The second logo starts 175 ms after the first, so the two logos change colour out of
        // step.
        val upsColorAnimator = ColorAnimator(ups, resources.obtainTypedArray(R.array.splashColorSetTwo), 175)
        animators = mutableListOf(smashColorAnimator, upsColorAnimator)

        for (animator in animators) {
            animator.play()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Localytics.onNewIntent(this, intent)
    }

    private fun checkNetwork() {
        if (ConnectivityWatcher.isDown()) {
            // The load starts from the network callback, so it begins only once a network becomes
            // available.
            ConnectivityWatcher().waitForConnection(applicationContext, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network?) {
                    super.onAvailable(network)
                    loadCatalog()
                }
            })
        } else loadCatalog()
    }

    private fun loadCatalog() {
        // Catalog loading runs off the main thread; the UI work after it is posted back to the
        // main looper.
        Thread {
            Catalog.Loader.load(this@LaunchActivity)
            Handler(Looper.getMainLooper()).post {
                stopAnim()
                // The load can finish while the activity is in the background; MainActivity is
                // then started when it resumes, but the animation always stops.
                if (!isPaused) startActivity(Intent(this, MainActivity::class.java)) else isLoadedWhilePaused = true
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        if (isLoadedWhilePaused) {
            isLoadedWhilePaused = false
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun onPause() {
        super.onPause()
        stopAnim()
        isPaused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the TypedArrays obtained in animateLogos; no animator may read its colors after
        // this.
        animators.forEach { it.colors.recycle() }
    }

    internal fun stopAnim() = animators.forEach { it.stop() }

    inner class ColorAnimator(val imageView: ImageView, val colors: TypedArray, val delay: Long) {

        /**
         * Created on the main thread in onCreate, so the runnable runs on the main looper.
         */
        val handler = Handler()
        var counter = 0
        private val runnable = object : Runnable {
            override fun run() {
                // Wraps the index so the colours repeat: with three colours it shows 0, 1, 2, then
                // resets to 0.
                if (counter >= colors.length()) counter = 0
                imageView.setColorFilter(ResourcesCompat.getColor(resources, colors.getResourceId(counter++, -1), null))
                // Reposts itself, so each colour holds for 500 ms until stop removes the callback.
                handler.postDelayed(this, 500)
            }
        }

        fun play() = handler.postDelayed(runnable, delay)

        fun stop() = handler.removeCallbacks(runnable)
    }
}
