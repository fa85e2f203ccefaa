/*
 * Checks how Configuration answers reads. Values given to load serve as fallbacks. Values written
 * after link go to the linked SharedPreferences and win over them. A call's own default answers
 * when neither has the key.
 */
package agi.util

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {

    @Test
    fun storedSettingsComeBeforeLoadedFallbacksAndDefaults() {
        // Setting "agi:env" to "prod" makes isProd true. The map mixes Int, Float, Boolean and
        // String values so that each typed getter has one to find.
        Configuration.load(mapOf("agi:env" to "prod", "retries" to 3, "scale" to 1.5F, "dark" to true, "name" to "loaded"))
        assertTrue(Configuration.isProd())
        assertEquals(3, Configuration.getInt("retries"))
        assertEquals(7, Configuration.getInt("missing", 7))
        // a loaded value of another type is passed over
        assertEquals(0F, Configuration.getFloat("name"), 0F)

        // Robolectric's application gives a real, empty SharedPreferences named "agi" to serve as
        // the store.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("agi", Context.MODE_PRIVATE)
        Configuration.link(prefs)
        Configuration.setString("agi:env", "dev")
        Configuration.setInt("retries", 5)
        Configuration.setFloat("scale", 2.5F)
        Configuration.setBoolean("dark", false)
        assertFalse(Configuration.isProd())
        assertEquals(5, Configuration.getInt("retries"))
        assertEquals(2.5F, Configuration.getFloat("scale"), 0F)
        assertFalse(Configuration.getBoolean("dark", true))
        // Reading prefs directly shows that the setter wrote through to the linked store.
        assertEquals(5, prefs.getInt("retries", 0))

        // removing the stored value shows the loaded one again; a key counts while either has it
        Configuration.remove("retries")
        assertEquals(3, Configuration.getInt("retries"))
        assertTrue(Configuration.hasKey("retries"))
        Configuration.setString("only-stored", "x")
        assertTrue(Configuration.hasKey("only-stored"))
        assertFalse(Configuration.hasKey("nowhere"))
        assertEquals("loaded", Configuration.getString("name"))
    }
}
