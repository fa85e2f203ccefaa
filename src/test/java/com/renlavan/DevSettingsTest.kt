/*
 * Drives the hidden debug settings from end to end. MainActivity shows its subscribe screen, nine
 * taps on the build info turn on DEBUG_ENABLED and open DebugSettingsActivity, and the environment
 * drop-down's value changes the host in CatalogRequestBuilder's URLs.
 */
package com.renlavan

import android.os.Looper
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.DropDownPreference
import com.renlavan.api.CatalogRequestBuilder
import com.renlavan.settings.DebugSettingsActivity
import com.renlavan.settings.DevPreferenceFragment
import com.renlavan.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevSettingsTest {

    @Test
    fun ninthTapOnTheBuildInfoEnablesDebugAndTheEnvChoiceMovesTheRequests() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        Host.startProviders()
        Catalog.Loader.load(app)
        // commit writes synchronously, so the flag is in place before MainActivity is built on the
        // next line.
        prefs.edit().putBoolean(TutorialActivity.COMPLETED_ONBOARDING_PREF_NAME, true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showSubscribe(null)
        // Runs the work that showSubscribe posted to the main looper, so buildInfo is on screen
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val buildInfo = main.findViewById<ViewGroup>(R.id.buildInfo)
        assertEquals("v1.3.3-210331001", (buildInfo.getChildAt(0) as TextView).text.toString())
        // Eight taps change nothing: the flag stays false and no activity is started.
        repeat(8) { buildInfo.performClick() }
        assertFalse(prefs.getBoolean("DEBUG_ENABLED", false))
        assertNull(shadowOf(main).nextStartedActivity)
        buildInfo.performClick()
        assertTrue(prefs.getBoolean("DEBUG_ENABLED", false))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DebugSettingsActivity::class.java.name, intent.component?.className)

        // Builds the settings screen from the very intent that MainActivity started.
        val settings = Robolectric.buildActivity(DebugSettingsActivity::class.java, intent).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.devPreferenceFragment) as DevPreferenceFragment
        val env = fragment.findPreference<DropDownPreference>(app.getString(R.string.renlavan_env_key))!!
        assertEquals(listOf("Not set", "www", "dev"), env.entries.map { it.toString() })
        assertEquals("https://www.app.example/api/catalog/x", CatalogRequestBuilder(app).build("/x"))
        // Setting the drop-down's value alone is enough for a builder made afterwards to use the
        // dev host.
        env.value = "dev"
        assertEquals("https://dev.app.example/api/catalog/x", CatalogRequestBuilder(app).build("/x"))
    }
}
