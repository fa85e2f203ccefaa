/*
 * Exercises Catalog.Loader and Content against a server: the categories, featured list and
 * collections, the customization data behind each kind of smash-up, and the pickup and playlist
 * URLs built from a selection. The offline helper swaps the default HTTPS socket factory for one
 * that refuses every socket, so a test can check what each call answers without a network.
 */
package com.renlavan

import org.robolectric.RuntimeEnvironment
import com.renlavan.model.GreenieImpl
import com.renlavan.model.LegacySmashUpImpl
import com.renlavan.model.SmashUpImpl
import com.renlavan.model.serialization.UnknownSelectionDataVersionException
import com.renlavan.model.serialization.parseSelectionData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    /**
     * Reloads the categories on each call and returns the first content with that id across all of
     * them. first throws NoSuchElementException when nothing matches, which fails the test.
     */
    private fun content(id: String) = Catalog.Loader.loadCategories(RuntimeEnvironment.getApplication())
        .categories.flatMap { it.content }.first { it.id == id }

    /** The phone's network is down while the block runs: no connection to a server opens. */
    private inline fun <T> offline(block: () -> T): T {
        // Kept so that the finally block can put the real factory back, even when block throws;
        // otherwise later tests would stay offline.
        val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(object : SSLSocketFactory() {
            // Each other createSocket overload delegates here, so every HTTPS connection made
            // through the default factory fails with this exception.
            override fun createSocket(): Socket = throw SocketException("Network is unreachable")
            override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean) = createSocket()
            override fun createSocket(host: String?, port: Int) = createSocket()
            override fun createSocket(host: String?, port: Int, local: InetAddress?, localPort: Int) = createSocket()
            override fun createSocket(host: InetAddress?, port: Int) = createSocket()
            override fun createSocket(host: InetAddress?, port: Int, local: InetAddress?, localPort: Int) = createSocket()
            override fun getDefaultCipherSuites() = arrayOf<String>()
            override fun getSupportedCipherSuites() = arrayOf<String>()
        })
        try { return block() } finally { HttpsURLConnection.setDefaultSSLSocketFactory(factory) }
    }

    @Test
    fun loadsFeaturedCategoriesAndCollectionsFromTheServer() {
        Catalog.Loader.load(RuntimeEnvironment.getApplication())

        val featured = Catalog.Loader.loadFeatured().categories.single()
        assertEquals(listOf("3499567", "4100101", "4100103", "3488998"), featured.content.map { it.id })
        val categories = Catalog.Loader.loadCategories().categories
        assertEquals(listOf("Birthday", "Thank You", "Holidays"), categories.map { it.title })
        assertEquals(listOf("Winter Wonders", "Say It Your Way"), Catalog.Loader.loadCollections().categories.map { it.title })

        // dynamic_copy wins where it is set, the base fields fill in where it is empty
        val letter = content("3488998")
        assertEquals("Letter From the North Pole", letter.title)
        assertEquals("A golden letter with your name on it.", letter.description)
        assertNull(content("3499567").coverVerse)
        assertTrue(content("3499567").isNew)
        assertTrue(content("4100103").isTalkingSmashUp)
        assertTrue(content("4100104").isSelfiesSmashUp)
        assertTrue(content("4100103").tags.contains("Talking Cards"))
        // a card listed under two categories is one object
        assertSame(categories[0].content.first { it.id == "4100101" }, categories[1].content.first { it.id == "4100101" })
    }

    @Test
    fun customizationDataGivesEachKindOfSmashUp() = runBlocking {
        // The call suspends, so runBlocking wraps the whole test. A null answer fails on the !!
        // here.
        val (smashUp, customizations) = content("4100101").loadSmashUpCustomizations()!!
        assertTrue(smashUp is SmashUpImpl)
        assertEquals(listOf("c0", "c1"), smashUp.customizationKeys)
        assertEquals("dp-ava", smashUp.defaults["c0"]!!.id)
        assertEquals(2, customizations["c0"]!!.choiceGroups.size)
        assertFalse(smashUp.isCustomized)

        assertTrue(content("4100102").loadSmashUpCustomizations()!!.first is LegacySmashUpImpl)
        val greenie = content("3499567").loadSmashUpCustomizations()!!.first as GreenieImpl
        assertEquals("c0-1024", greenie.userCustomizations["c0"]!!.playlistChoice.id)

        assertNull(Content.Builder().id("0000000").build().loadSmashUpCustomizations())
        assertNull(offline { content("4100101").loadSmashUpCustomizations() })
        try {
            """{"id":"x","version":2,"customizations":{}}""".parseSelectionData()
            // Reached only when parsing succeeds. It is an AssertionError, so the catch below,
            // which takes only UnknownSelectionDataVersionException, lets it fail the test.
            throw AssertionError("version 2 parsed")
        } catch (e: UnknownSelectionDataVersionException) {
        }
    }

    @Test
    fun playlistAndPickupUrls() {
        val (smashUp, customizations) = runBlocking { content("4100101").loadSmashUpCustomizations()!! }
        // Starts as a non-null marker, so assertNull proves that the callback ran and passed null
        // for the empty selection before generatePickupUrl returned.
        var pickup: String? = "unset"
        smashUp.generatePickupUrl { pickup = it }
        assertNull(pickup)

        // Choosing group 1 item 1 for c0 and group 0 item 2 for c1 puts dp-ruby, then dp-conga,
        // after the content id in the URL below.
        smashUp.selection["c0"] = customizations["c0"]!!.choiceGroups[1][1]
        smashUp.selection["c1"] = customizations["c1"]!!.choiceGroups[0][2]
        smashUp.generatePickupUrl { pickup = it }
        assertEquals("https://www.display-host.example/display/v2/4100101/dp-ruby/dp-conga", pickup)

        var playlist: String? = null
        smashUp.generatePlaylistUrl { playlist = it }
        // The playlist URL is waited for, since the assert needs the callback to have set it.
        StandIn.idleUntil { playlist != null }
        assertEquals("http://localhost:8080/hls/4100101/dp-ruby/dp-conga/playlist.m3u8", playlist)
        var failed = false
        // Offline, the playlist callback must receive null; the wait ends only once it has.
        offline { smashUp.generatePlaylistUrl { failed = it == null }; StandIn.idleUntil { failed } }

        val legacy = runBlocking { content("4100102").loadSmashUpCustomizations()!!.first }
        // playlist still holds the earlier URL, so the assert below passes only if the legacy
        // callback ran before generatePlaylistUrl returned.
        legacy.generatePlaylistUrl { playlist = it }
        assertEquals("https://stream-cdn.example/4100102/bl-red/bl-hb/playlist.m3u8", playlist)
    }
}
