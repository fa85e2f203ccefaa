/*
 * Shows subscription offers as a row of preset buttons, starts a purchase or restore through
 * SubscriptionModel, and reports each step to AnalyticsManager. onCreate takes both view models
 * from the host activity's scope, so other users of that activity share them. onCreateView hands
 * the models and the fragment to the data-binding layout, whose views call the public launch and
 * click methods. onViewCreated then logs the current status, watches AuthModel so that a sign-in
 * success closes the fragment, and builds one button per offer. The checked button's tag becomes
 * selectedSku on the model, and the manage-subscription link reads it.
 */
package com.renlavan.subscription

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renlavan.ActivityIndicatorFragment
import com.renlavan.OnBackPressedListener
import com.renlavan.R
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.auth.Action
import com.renlavan.auth.AuthActivity
import com.renlavan.auth.AuthEvent
import com.renlavan.auth.AuthModel
import com.renlavan.databinding.FragmentSubscriptionBinding
import com.renlavan.subscription.views.PresetRadioGroup
import com.renlavan.subscription.views.PresetValueButton
import com.renlavan.webview.WebViewActivity

class SubscriptionFragment : Fragment(), OnBackPressedListener {

    /**
     * Null until onCreateView inflates the layout.
     */
    private var binding: FragmentSubscriptionBinding? = null
    private lateinit var subscriptionModel: SubscriptionModel
    private lateinit var authModel: AuthModel
    /**
     * Read from the "contentId" argument in onCreate and passed as the label of each analytics
     * event; null when the argument is absent.
     */
    var contentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentId = arguments?.getString("contentId")
        // The cast requires the fragment to be attached to a FragmentActivity, or it throws.
        authModel = ViewModelProviders.of(activity as FragmentActivity).get(AuthModel::class.java)
        // The factory supplies the BillingRepository the model is built with; the provider uses it
        // only when no SubscriptionModel exists yet in this activity's scope.
        val factory = ModelFactory(BillingRepository(context))
        subscriptionModel =
                ViewModelProviders.of(activity as FragmentActivity, factory).get(SubscriptionModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?):
            View? {
        binding = FragmentSubscriptionBinding.inflate(inflater, container, false)
        binding?.let {
            // Lets LiveData read by the layout's binding expressions refresh the views while this
            // fragment is active.
            it.lifecycleOwner = this
            // Exposes this fragment to the layout so its views can call subscriptionClicked,
            // restorePurchases and the launch methods.
            it.fragment = this
            it.viewmodel = subscriptionModel
            it.authmodel = authModel
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status result is only logged here.
        subscriptionModel.getStatus { it ->
            Log.i(TAG, "Subscribed: $it")
        }
        setupAuthObserver()
        addOffers()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(activity, "Subscription")
    }

    private fun setupAuthObserver() {
        // The observer is bound to the lifecycle of this fragment's view, so it goes with the view.
        // Any sign-in success closes this fragment.
        activity?.let { activity ->
            authModel.getUpdate().observe(viewLifecycleOwner, Observer<AuthEvent> { authEvent ->
                authEvent?.let {
                    if (authEvent.action == Action.SIGN_IN_SUCCESS) {
                        close()
                    }
                }
            })
        }
    }

    /**
     * Buttons are added in the order of subscriptionModel.offers, and weightSum equals their
     * count, for example 3.0 for three offers.
     */
    private fun addOffers() {
        val formatter = Formatter(context)
        val radioGroup: PresetRadioGroup = requireView().findViewById(R.id.subscriptionRadioGroup)
        radioGroup.weightSum = subscriptionModel.offers.size.toFloat()
        for (offer in subscriptionModel.offers) {
            // Inflated with the group as parent for its layout params but not attached; the next
            // statement adds it.
            val radioButton =
                    layoutInflater.inflate(R.layout.offering,
                            requireView().findViewById(R.id.subscriptionRadioGroup),
                            false) as PresetValueButton
            requireView().findViewById<PresetRadioGroup>(R.id.subscriptionRadioGroup)
                    .addView(radioButton)
            radioButton.discount = formatter.getDiscount(offer)
            radioButton.price = offer.sku.price
            val (unit, count) = formatter.getPeriod(offer)
            radioButton.unit = unit
            // The tag carries the SKU id that the checked-change listener copies into selectedSku.
            radioButton.tag = offer.sku.sku
            radioButton.value = formatter.getValue(offer, count)
            // The default offer is checked right after it is added, before bindView draws the
            // button.
            if (offer.default) {
                requireView().findViewById<PresetRadioGroup>(R.id.subscriptionRadioGroup)
                        .check(radioButton.id)
            }
            radioButton.bindView()
        }
        requireView().findViewById<PresetRadioGroup>(R.id.subscriptionRadioGroup)
                .setOnCheckedChangeListener(object: PresetRadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(
                            radioGroup: View,
                            radioButton: View?,
                            isChecked: Boolean,
                            checkedId: Int) {
                        // A missing button or tag yields an empty SKU rather than null.
                        val sku = radioButton?.tag?.toString() ?: ""
                        subscriptionModel.selectedSku = sku
                    }
                })
    }

    fun subscriptionClicked() {
        AnalyticsManager.sendEvent("Subscription Start", "click", contentId)
        // When purchases are not allowed, no purchase starts; the user sees an alert and an error
        // event is sent.
        subscriptionModel.canPurchase(context) { success ->
            if (success) {
                purchase()
            } else {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(getString(R.string.alert_purchases_not_allowed_title))
                    .setMessage(getString(R.string.alert_purchases_not_allowed_message))
                    .setPositiveButton(getString(R.string.positive_button), null)
                    .show()
                AnalyticsManager.sendEvent("Subscription Error", null, contentId)
            }
        }
    }

    private fun purchase() {
        // The host activity is handed to the model along with a callback that reports the outcome.
        subscriptionModel.purchase(activity) { success ->
            // Only a completed purchase is reported as complete and tracked as a transaction.
            if (success) {
                AnalyticsManager.sendEvent("Subscription Complete", null, contentId)
                // The details come from the model's current selection when the callback runs;
                // nothing is tracked if it returns null.
                val skuDetails = subscriptionModel.getSelectedSkuDetails()
                skuDetails?.let { skuDetails ->
                    AnalyticsManager.trackTransaction(contentId, skuDetails)
                }
            } else {
                AnalyticsManager.sendEvent("Subscription Error", null, contentId)
            }
        }
    }

    fun restorePurchases() {
        // The progress indicator stays up until the restore callback runs, which hides it for both
        // outcomes.
        ActivityIndicatorFragment.showProgress(fragmentManager)
        AnalyticsManager.sendEvent("Restore Start", null, contentId)
        subscriptionModel.restorePurchases { success ->
            ActivityIndicatorFragment.hideProgress(fragmentManager)
            if (success) {
                AnalyticsManager.sendEvent("Restore Complete", null, contentId)
            } else {
                AnalyticsManager.sendEvent("Restore Error", null, contentId)
            }
        }
    }

    /**
     * Does nothing when the host activity is not an AuthActivity.
     */
    fun launchSignIn() {
        (activity as? AuthActivity)?.showSignIn()
    }

    private fun startWebViewActivity(url: String) {
        val startWebViewAction = Intent(context, WebViewActivity::class.java)
        startWebViewAction.putExtra(WebViewActivity.URL_EXTRA, url)
        startActivity(startWebViewAction)
    }

    fun launchManageSub() {
        // The SKU and package name are formatted with %s, so a null package name becomes the text
        // "null".
        val url: String = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                subscriptionModel.selectedSku, context?.packageName)
        val uri: Uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun launchPrivacy() {
        val url = getString(R.string.privacy_url)
        startWebViewActivity(url)
    }

    fun launchTerms() {
        val url = getString(R.string.terms_url)
        startWebViewActivity(url)
    }

    /**
     * Removes this fragment from an AuthActivity host by TAG; with any other host it does nothing.
     */
    fun close() {
        (activity as? AuthActivity)?.removeFragment(TAG)
    }

    /**
     * Returns true in every case, after asking the host to remove this fragment.
     */
    override fun onBackPressed(): Boolean {
        close()
        return true
    }

    companion object {
        /**
         * Used as the log tag and as the key removeFragment uses to find this fragment.
         */
        const val TAG = "SubscriptionFragment"
    }
}
