package com.renlavan.auth

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renlavan.BaseActivity
import com.renlavan.OnBackPressedListener
import com.renlavan.subscription.SubscriptionFragment

/**
 * Base of the screens that offer sign-in and the subscription screen. The account lives here: the
 * stored user is loaded and revalidated on create, a sign-in success is saved and a sign-out
 * clears it.
 */
open class AuthActivity : BaseActivity() {

    protected lateinit var authModel: AuthModel
    private lateinit var keyChain: KeyChain

    companion object {
        const val TAG = "AuthActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keyChain = KeyChain(this)
        // Scoped to this activity, so its fragments share the same AuthModel and its event.
        authModel = ViewModelProviders.of(this).get(AuthModel::class.java)
        authModel.getUpdate().observe(this, Observer<AuthEvent> { event ->
            event?.let { onAuthEvent(it) }
        })
        // A user is stored only after a sign-in success, which always carries a customer id.
        val user = keyChain.load()
        if (user.id.isNotEmpty()) {
            authModel.updateUser(user)
            authModel.validateSubscription(user)
        }
    }

    private fun onAuthEvent(event: AuthEvent) {
        when (event.action) {
            Action.SIGN_IN_SUCCESS -> keyChain.save(event.user)
            Action.SIGN_OUT -> keyChain.clear()
            else -> Unit
        }
    }

    /**
     * Shows the sign-in screen over the content, or the sign-out screen when a user is signed in.
     */
    fun showSignIn() {
        if (authModel.isSignedIn()) {
            addFragment(SignOutFragment(), SignOutFragment.TAG)
        } else {
            addFragment(SignInFragment(), SignInFragment.TAG)
        }
    }

    /**
     * Shows the subscription screen over the content. The content id goes to analytics.
     */
    fun showSubscribe(contentId: String?) {
        val fragment = SubscriptionFragment()
        fragment.arguments = Bundle().apply { putString("contentId", contentId) }
        addFragment(fragment, SubscriptionFragment.TAG)
    }

    /**
     * Back goes first to the topmost of the screens shown here (sign-in, sign-out, subscription),
     * which close themselves.
     */
    override fun onBackPressed() {
        val tags = listOf(SignInFragment.TAG, SignOutFragment.TAG, SubscriptionFragment.TAG)
        val shown = supportFragmentManager.fragments.lastOrNull { it.tag in tags }
        if ((shown is OnBackPressedListener && shown.onBackPressed()).not()) {
            super.onBackPressed()
        }
    }
}
