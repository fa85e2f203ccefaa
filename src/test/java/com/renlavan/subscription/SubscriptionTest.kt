/*
 * Tests the subscription screen that MainActivity shows, under Robolectric. Each test builds a
 * fresh MainActivity in start(), opens the screen through showSubscribe, then taps its views and
 * checks the results: the Localytics tags recorded in memory, the BillingRepository log, the
 * activities it started and which fragments are showing. Localytics.tags is a shared object list,
 * so start() clears it and events() counts only what the current test tagged. The paid entitlement
 * set by a test is cleared in unpaid() so it cannot leak into the next test.
 */
package com.renlavan.subscription

import android.content.Intent
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.localytics.android.Localytics
import com.renlavan.ActivityIndicatorFragment
import com.renlavan.Catalog
import com.renlavan.Host
import com.renlavan.MainActivity
import com.renlavan.R
import com.renlavan.StandIn
import com.renlavan.auth.PAID_ACCOUNTS
import com.renlavan.auth.SignInFragment
import com.renlavan.auth.idle
import com.renlavan.auth.shown
import com.renlavan.auth.signIn
import com.renlavan.load
import com.renlavan.subscription.views.PresetRadioGroup
import com.renlavan.subscription.views.PresetValueButton
import com.renlavan.tutorial.TutorialActivity
import com.renlavan.webview.WebViewActivity
import com.revenuecat.purchases.Purchases
import org.junit.After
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
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.time.temporal.ChronoUnit
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun start() {
        // The providers start and the catalog loads before the activity is built. The onboarding
        // flag is written with commit(), so it is on disk before MainActivity reads its
        // preferences.
        Host.startProviders()
        Catalog.Loader.load(app)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(TutorialActivity.COMPLETED_ONBOARDING_PREF_NAME, true).commit()
        Localytics.tags.clear()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun unpaid() = Purchases.setPaidEntitlementForTesting(null)

    /**
     * Idles after showSubscribe so the fragment transaction and its loading finish. The !! fails
     * the test if the fragment was not shown.
     */
    private fun open(): View {
        main.showSubscribe("4100101")
        idle()
        return main.shown(SubscriptionFragment.TAG)!!.requireView()
    }

    /**
     * Idles after the click so the handlers it posted run before the test checks anything.
     */
    private fun View.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Pops the next started activity, asserts that it is WebViewActivity and returns the URL it
     * was given.
     */
    private fun startedPage() = shadowOf(main).nextStartedActivity.let {
        assertEquals(WebViewActivity::class.java.name, it.component?.className)
        it.getStringExtra(WebViewActivity.URL_EXTRA)
    }

    /**
     * The trailing space matches the "event:<name> <attributes>" format. Without it, a name that
     * starts another name would also match.
     */
    private fun events(name: String) = Localytics.tags.filter { it.startsWith("event:$name ") }

    @Test
    fun plansShowTheirPricesATapPicksOneAndAnUnpaidPurchaseIsAnError() = StandIn.withAccounts(PAID_ACCOUNTS) {
        val screen = open()
        val model = ViewModelProviders.of(main).get(SubscriptionModel::class.java)
        val group = screen.findViewById<PresetRadioGroup>(R.id.subscriptionRadioGroup)
        val buttons = (0 until group.childCount).map { group.getChildAt(it) as PresetValueButton }
        val texts = buttons.map { b -> listOf(R.id.textViewValue, R.id.textViewUnit, R.id.textViewPrice, R.id.textViewDiscount).map { b.findViewById<TextView>(it).text.toString() } }
        // Each plan's cost over a year from today, against the monthly plan's.
        val today = LocalDate.now()
        // Counts the real days from today to the end of the period. For example, P1Y gives 365 or
        // 366.
        val days = { p: String -> ChronoUnit.DAYS.between(today, today.plus(Period.parse(p))).toDouble() }
        // Scales the monthly price to a year. With a 31-day month and a 365-day year: 4.99 / 31 *
        // 365 ≈ 58.75.
        val monthly = 4.99 / days("P1M") * days("P1Y")
        // For the annual plan: (58.75 - 29.99) / 58.75 ≈ 0.4896, so toInt truncates it to "Save
        // 48%".
        val save = { price: Double, p: String -> "Save ${((monthly - price / days(p) * days("P1Y")) / monthly * 100).toInt()}%" }
        assertEquals(listOf(listOf("1", "Month", "$4.99", ""), listOf("3", "Months", "$11.99", save(11.99, "P3M")),
            listOf("1", "Year", "$29.99", save(29.99, "P1Y"))), texts)
        // The annual plan starts checked and selected.
        assertEquals(listOf(false, false, true), buttons.map { it.isChecked })
        assertEquals("renlavan_annual", model.selectedSku)
        // A down and an up go through touch dispatch, as a finger would, rather than through
        // performClick.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            buttons[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        }
        assertEquals(listOf(true, false, false), buttons.map { it.isChecked })
        assertEquals("renlavan_monthly", model.selectedSku)

        // With no paid entitlement, the purchase produces exactly one error event, no completion
        // event and no purchase tag.
        screen.tap(R.id.subscribeButton)
        assertEquals(1, events("Subscription Error").size)
        assertTrue(events("Subscription Complete").isEmpty() && Localytics.tags.none { it.startsWith("purchase:") })
        assertTrue(ShadowLog.getLogsForTag("BillingRepository").any { it.msg.contains("not allowed to make the purchase") })
        assertFalse(model.isSubscribed.get())

        // Clicks without idling. executePendingTransactions shows the indicator before the restore
        // answers; idle() then lets it finish and remove the indicator.
        screen.findViewById<View>(R.id.restore).performClick()
        main.supportFragmentManager.executePendingTransactions()
        assertNotNull(main.shown(ActivityIndicatorFragment.TAG))
        idle()
        assertNull(main.shown(ActivityIndicatorFragment.TAG))
        assertEquals(1, events("Restore Error").size)

        screen.tap(R.id.privacy)
        assertEquals("https://www.app.example/privacy", startedPage())
        screen.tap(R.id.terms)
        assertEquals("https://www.app.example/terms", startedPage())
        screen.tap(R.id.signIn)
        main.signIn("paid@example.com", "secret2")
        // Sign-in goes over the network, so the test idles until the sign-in screen closes; the
        // subscription screen closes with it.
        StandIn.idleUntil { main.shown(SignInFragment.TAG) == null }
        assertNull(main.shown(SubscriptionFragment.TAG))
    }

    @Test
    fun aPaidSubscriptionShowsItsExpirationAndManagesThePlan() {
        // Sets an expiration thirty days from now.
        val expiration = Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
        Purchases.setPaidEntitlementForTesting("pro", expiration)
        val screen = open()
        // Formats the date with the default locale, as the screen is expected to.
        val expires = app.getString(R.string.subscription_expiration, SimpleDateFormat("MMM dd, yyyy").format(expiration))
        assertEquals(expires, screen.findViewById<TextView>(R.id.subscribeCTA).text.toString())
        assertEquals("Subscribed", screen.findViewById<TextView>(R.id.subscribeButton).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.subscriptionRadioGroup).visibility)

        screen.tap(R.id.manageSubscription)
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link carries the subscribed SKU and the app's package.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=renlavan_annual&package=${app.packageName}", store.dataString)
        screen.tap(R.id.close)
        assertNull(main.shown(SubscriptionFragment.TAG))
    }
}
