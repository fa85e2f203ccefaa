/*
 * Watches network state in two ways. waitForConnection registers a one-shot callback for a
 * cellular or Wi-Fi network and forwards the first onAvailable to the caller's listener. The
 * companion checks current connectivity synchronously through the application context. Only one
 * pending callback is kept, and isDown adds a toast when nothing is connected.
 */
package com.renlavan.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import android.widget.Toast
import com.renlavan.MainApplication
import com.renlavan.R
import kotlin.jvm.JvmStatic

@Suppress("DEPRECATION")
class ConnectivityWatcher {
    private var callBack: NetworkCallback? = null

    fun waitForConnection(context: Context?, listener: NetworkCallback) {
        // A null context makes this cast throw, so callers must pass one.
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Replaces any earlier pending callback, so only the latest listener is told of a
        // connection.
        if (callBack != null) {
            connectivityManager.unregisterNetworkCallback(callBack!!)
        }
        callBack = object : NetworkCallback() {
            override fun onUnavailable() {
                Toast.makeText(context, R.string.network_lost_connection, Toast.LENGTH_LONG).show()
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Unregisters itself on the first network, which makes the wait one-shot. callBack
                // is cleared afterward so the next wait does not unregister it again.
                connectivityManager.unregisterNetworkCallback(this)
                Log.i(TAG, "ConnectivityWatcher available.")
                listener.onAvailable(network)
                callBack = null
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.w("LaunchActivity", "ConnectivityWatcher lost connection")
            }
        }
        val builder = NetworkRequest.Builder()
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        connectivityManager.registerNetworkCallback(builder.build(), callBack!!)
    }

    companion object {
        val TAG : String = "ConnectivityWatcher"

        @JvmStatic
        fun isNetworkAvailable(): Boolean {
            val connectivityManager = MainApplication.applicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)
            if (connectivityManager is ConnectivityManager) {
                val networkInfo = connectivityManager.activeNetworkInfo
                // A null active network counts as not connected.
                return networkInfo?.isConnected ?: false
            }
            return false
        }

        @JvmStatic
        fun isDown() : Boolean {
            if (!isNetworkAvailable()) {
                Toast.makeText(MainApplication.applicationContext(),"No network connection", Toast.LENGTH_LONG).show()
                return true
            }
            return false
        }
    }
}
