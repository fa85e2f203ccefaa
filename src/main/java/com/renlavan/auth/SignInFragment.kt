/*
 * A sign-in screen that sets itself as its binding's fragment, so the layout can reach submit,
 * launchForgotPassword and close. submit checks the fields, shows the shared progress indicator
 * and passes the credentials to the activity-scoped AuthModel. The answer returns as an AuthEvent,
 * which onAuthEvent handles only while waiting is set. Success closes the screen, while failure or
 * expiry shows a message in signInDescription. Every outcome, or a close, hides the indicator.
 * AuthActivity observes the same model and saves the user.
 */
package com.renlavan.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renlavan.ActivityIndicatorFragment
import com.renlavan.OnBackPressedListener
import com.renlavan.R
import com.renlavan.databinding.FragmentSigninBinding
import com.renlavan.webview.WebViewActivity

class SignInFragment : Fragment(), OnBackPressedListener {

    /**
     * This is null outside the view's life, and each use goes through ?. so it does nothing then.
     */
    private var binding: FragmentSigninBinding? = null
    private lateinit var authModel: AuthModel
    // Set while a request is out, so only its own answer is shown (the event stream replays the
    // latest event to each new observer).
    private var waiting = false

    companion object {
        const val TAG = "SignInFragment"
    }

    /**
     * Back is always consumed here by closing the screen.
     */
    override fun onBackPressed(): Boolean {
        close()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSigninBinding.inflate(inflater, container, false)
        binding?.let {
            it.fragment = this
            it.lifecycleOwner = this
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, which saves a signed-in user.
        authModel = ViewModelProviders.of(activity as FragmentActivity).get(AuthModel::class.java)
        // viewLifecycleOwner drops the observer when the view is destroyed, so a recreated view
        // adds exactly one fresh observer.
        authModel.getUpdate().observe(viewLifecycleOwner, Observer<AuthEvent> { event ->
            event?.let { onAuthEvent(it) }
        })
    }

    private fun onAuthEvent(event: AuthEvent) {
        // Events that arrive while no request is out, such as the latest one replayed on observe,
        // are ignored.
        if (!waiting) return
        when (event.action) {
            Action.SIGN_IN_SUCCESS -> {
                finishRequest()
                close()
            }
            Action.SIGN_IN_FAIL -> {
                finishRequest()
                showMessage(getString(R.string.sign_in_failed))
            }
            Action.VALIDATION_FAILED_EXPIRED -> {
                finishRequest()
                showMessage(getString(R.string.sign_in_expired))
            }
            else -> Unit
        }
    }

    /**
     * It clears waiting so later events are ignored, and it hides the indicator that submit
     * showed.
     */
    private fun finishRequest() {
        waiting = false
        ActivityIndicatorFragment.hideProgress(fragmentManager)
    }

    private fun showMessage(message: String) {
        binding?.signInDescription?.text = message
    }

    fun submit() {
        val credentials = Credentials(
            binding?.emailAddress?.text?.toString() ?: "",
            binding?.password?.text?.toString() ?: ""
        )
        // Blank fields are not sent.
        if (!credentials.isValid()) {
            showMessage(getString(R.string.sign_in_missing_fields))
            return
        }
        // waiting is set before the request, so an answer delivered during the call is still
        // handled.
        waiting = true
        ActivityIndicatorFragment.showProgress(fragmentManager)
        authModel.request(credentials)
    }

    fun launchForgotPassword() {
        val intent = Intent(context, WebViewActivity::class.java)
        // WebViewActivity reads the URL under the "Constants" extra key.
        intent.putExtra(WebViewActivity.URL_EXTRA, getString(R.string.forgot_password_url))
        startActivity(intent)
    }

    fun close() {
        // Closing while a request is out still hides the indicator and stops handling its answer.
        if (waiting) finishRequest()
        (activity as? AuthActivity)?.removeFragment(TAG)
    }
}
