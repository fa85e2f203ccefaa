/*
 * Covers signing in and out from MainActivity against the sign-in server. The shared helpers work
 * together: signIn fills the fragment's email and password and taps the button, shown finds a
 * fragment by tag, and authEvent reads the latest update from the activity's AuthModel. Setup
 * loads the providers and the catalog and marks onboarding done so MainActivity opens directly.
 * Sign-in results come from the network, so the tests wait with StandIn.idleUntil for the expected
 * Action and then idle once more before checking the UI. Stored accounts are read back through
 * KeyChain(app).load().
 */
package com.renlavan.auth

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.renlavan.ActivityIndicatorFragment
import com.renlavan.Catalog
import com.renlavan.Host
import com.renlavan.MainActivity
import com.renlavan.R
import com.renlavan.StandIn
import com.renlavan.load
import com.renlavan.tutorial.TutorialActivity
import com.renlavan.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A paid account beside the unpaid one of stubs/data/accounts.json. */
const val PAID_ACCOUNTS = """{"accounts": [
  {"email": "test@example.com", "password": "secret", "customerID": "C100001", "paid": false},
  {"email": "paid@example.com", "password": "secret2", "customerID": "C100002", "paid": true}]}"""

/**
 * Runs the tasks already due on the main looper without moving its clock, unlike
 * MainActivityTest's timed idle.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun MainActivity.shown(tag: String) = supportFragmentManager.findFragmentByTag(tag)

/**
 * The value stays null until the model posts an update, which the first test relies on after the
 * blank sign-in.
 */
fun MainActivity.authEvent() = ViewModelProviders.of(this).get(AuthModel::class.java).getUpdate().value

/** Types into the sign-in screen and taps Sign In. */
fun MainActivity.signIn(email: String, password: String): View {
    // requireView throws if no SignInFragment is shown, so showSignIn and idle must come first.
    // The fragment's view is returned so callers can read its description text.
    val view = shown(SignInFragment.TAG)!!.requireView()
    view.findViewById<EditText>(R.id.email_address).setText(email)
    view.findViewById<EditText>(R.id.password).setText(password)
    view.findViewById<View>(R.id.signInButton).performClick()
    idle()
    return view
}

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        Host.startProviders()
        Catalog.Loader.load(app)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(TutorialActivity.COMPLETED_ONBOARDING_PREF_NAME, true).commit()
    }

    @Test
    fun signInChecksTheFieldsAndReportsAWrongPasswordAndAnExpiredAccount() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showSignIn()
        idle()
        // A blank email is rejected before any request: the description shows the missing-fields
        // message and no AuthEvent is posted.
        val description = main.signIn(" ", "secret").findViewById<TextView>(R.id.signInDescription)
        assertEquals(app.getString(R.string.sign_in_missing_fields), description.text.toString())
        assertNull(main.authEvent())
        // Each pair is a password and the Action it should end with for the unpaid account:
        // "wrong" fails sign-in, and "secret" validates but reports an expired account. The
        // message strings are picked by the same index i.
        val answers = listOf("wrong" to Action.SIGN_IN_FAIL, "secret" to Action.VALIDATION_FAILED_EXPIRED)
        for ((i, answer) in answers.withIndex()) {
            main.signIn("test@example.com", answer.first)
            // The activity indicator is shown as soon as the request starts, and it must be gone
            // once the result has been handled.
            assertNotNull(main.shown(ActivityIndicatorFragment.TAG))
            StandIn.idleUntil { main.authEvent()!!.action == answer.second }
            idle()
            assertNull(main.shown(ActivityIndicatorFragment.TAG))
            assertEquals(app.getString(listOf(R.string.sign_in_failed, R.string.sign_in_expired)[i]), description.text.toString())
        }

        main.findViewById<View>(R.id.forgot).performClick()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("https://auth.example/user/forgot-password", page.getStringExtra(WebViewActivity.URL_EXTRA))
        // Back removes SignInFragment but leaves the activity open.
        main.onBackPressed()
        idle()
        assertNull(main.shown(SignInFragment.TAG))
        assertFalse(main.isFinishing)
        main.showSignIn()
        idle()
        main.shown(SignInFragment.TAG)!!.requireView().findViewById<View>(R.id.close).performClick()
        idle()
        assertNull(main.shown(SignInFragment.TAG))
        // After closing without signing in, the key chain holds an empty id.
        assertEquals(0, KeyChain(app).load().id.length)
    }

    @Test
    fun aPaidSignInIsStoredRevalidatedOnTheNextStartAndSignOutClearsIt() = StandIn.withAccounts(PAID_ACCOUNTS) {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        first.showSignIn()
        idle()
        first.signIn("paid@example.com", "secret2")
        StandIn.idleUntil { first.shown(SignInFragment.TAG) == null }
        val stored = KeyChain(app).load()
        // The paid account is stored with its email, its customer ID and the status "active", plus
        // a non-empty token.
        assertEquals(listOf("paid@example.com", "C100002", "active"), listOf(stored.email, stored.id, stored.status))
        assertTrue(stored.token.isNotEmpty())

        // Running only create and idle shows that the stored user is posted as USER_LOADED before
        // the activity starts; VALIDATION_SUCCESS is awaited after the remaining lifecycle steps.
        val next = Robolectric.buildActivity(MainActivity::class.java).create()
        idle()
        val main = next.get()
        assertEquals(AuthEvent(Action.USER_LOADED, stored), main.authEvent())
        next.start().postCreate(null).resume().visible()
        StandIn.idleUntil { main.authEvent()!!.action == Action.VALIDATION_SUCCESS }

        // A signed-in user gets SignOutFragment. The loop leaves it by the close button, then by
        // back (0 marks that case), then by signOut, and only signOut clears the stored id.
        for (leave in listOf(R.id.close, 0, R.id.signOut)) {
            main.showSignIn()
            idle()
            val signOut = main.shown(SignOutFragment.TAG)!!
            if (leave == 0) main.onBackPressed() else signOut.requireView().findViewById<View>(leave).performClick()
            idle()
            assertNull(main.shown(SignOutFragment.TAG))
            assertEquals(if (leave == R.id.signOut) "" else "C100002", KeyChain(app).load().id)
        }
        // After signing out, the last event is SIGN_OUT, and showSignIn shows the sign-in form
        // again.
        assertEquals(Action.SIGN_OUT, main.authEvent()!!.action)
        main.showSignIn()
        idle()
        assertNotNull(main.shown(SignInFragment.TAG))
    }
}
