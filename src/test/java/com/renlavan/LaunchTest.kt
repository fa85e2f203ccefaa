package com.renlavan

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    private fun network(state: NetworkInfo.State) = ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.valueOf(state.name), ConnectivityManager.TYPE_WIFI, 0, true, state)

    @Test
    fun offlineStartWaitsForANetworkThenLoadsTheCatalog() {
        Host.startProviders()
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(network(NetworkInfo.State.DISCONNECTED))

        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast())
        assertNotNull(launch.supportFragmentManager.findFragmentByTag("BlockadeFragment"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(launch).peekNextStartedActivity())

        connectivity.setActiveNetworkInfo(network(NetworkInfo.State.CONNECTED))
        connectivity.networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        StandIn.idleUntil { shadowOf(launch).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component?.className)
        assertEquals(3, Catalog.Loader.loadCategories().categories.size)
    }
}
