/*
 * Base for card-editing fragments: it decides whether a card may be sent, opens the Android share
 * chooser, and shows follow-up dialogs once sharing finishes. gateSend checks the subclass's
 * customization state, then resolves the user type from sign-in, subscription status and a
 * free-send counter in shared preferences, and either calls the subclass's share or opens the
 * subscription screen. The subclass is expected to call shareToApps, which builds the chooser,
 * reports the share data and counts the send for free users. Any ShareObserver notification sets a
 * flag that onActivityResult for SHARE_REQUEST consumes to show the rating prompt or a success
 * alert. onViewCreated must run before any of this, because it sets content, both view models and
 * the observer registration.
 */
package com.renlavan.card

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.StrictMode
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renlavan.ActivityIndicatorFragment
import com.renlavan.Content
import com.renlavan.R
import com.renlavan.analytics.AnalyticsManager
import com.renlavan.auth.AuthActivity
import com.renlavan.auth.AuthModel
import com.renlavan.blockade.Flag
import com.renlavan.model.Customization
import com.renlavan.model.SmashUp
import com.renlavan.subscription.BillingRepository
import com.renlavan.subscription.ModelFactory
import com.renlavan.subscription.SubscriptionModel

import java.util.Observable
import java.util.Observer

/**
 * The rating prompt needs at least this many counted free sends; the counter is incremented when
 * the chooser opens, so after a free user's first share the prompt is already due.
 */
private const val SENDS_BEFORE_APP_RATER = 1
private const val PLAY_STORE_RESULT_CODE = 100

/**
 * Preference file and keys for the free-send counter and the has-rated flag; the methods below use
 * the same values as literal strings.
 */
private const val PREFS_FILENAME = "com.renlavan.card.prefs"
private const val FREE_SEND_COUNT = "free_card_send_count"
private const val HAS_RATED = "app_has_rated"

/**
 * Free-send limits used by canSendCard: 10 normally, 1 when the activation flag is enabled.
 */
private const val FREE_SEND_LIMIT_STANDARD = 1
private const val FREE_SEND_LIMIT = 10

/**
 * Joins the selected values of every customization whose lowercased name ends in "occasion" or
 * "event", in map order. For example, matches selected as "Birthday" and "Party" give
 * "Birthday/Party", and no match gives an empty string. A matching key with no entry in selection
 * throws.
 */
fun SmashUp.getAnalyticsOccasion(customizations: Map<String, Customization>) =
    customizations.filter { (_, customization) ->
        customization.name.toLowerCase().let { it.endsWith("occasion") || it.endsWith("event") }
    }.map { (key, _) ->
        selection[key]!!.value
    }.joinToString(separator = "/")

abstract class ContentFragment : Fragment(), Observer {

    // PROGRESS is the tag for the shared progress indicator, and SHARE_REQUEST is the request code
    // that ties the chooser's result back to onActivityResult.
    companion object {
        const val PROGRESS = "content_progress"
        const val SHARE_REQUEST = 3
    }

    // Set by a ShareObserver notification and cleared when onActivityResult handles the share
    // result, so the completion dialog appears only once per notification.
    private var shareSuccess: Boolean = false
    // Set by the subclass; it must be initialised before shareToApps reads its id and selection.
    protected lateinit var smashUp: SmashUp
    lateinit var content: Content
    protected lateinit var subscriptionModel: SubscriptionModel
    protected lateinit var authModel: AuthModel
    // Starts empty, and while it is empty the reported occasion is an empty string.
    protected var customizationMap: Map<String, Customization> = mapOf()

    abstract fun reset()
    abstract fun isCustomizationCompleted(): Boolean
    protected abstract fun share(sender: CardSender)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // The fragment requires a "content" Parcelable in its arguments; without it the double
        // non-null assertion throws.
        content = bundle!!.getParcelable("content")!!
        setupAuthObserver()
        val repository = BillingRepository(context)
        val factory = ModelFactory(repository)
        // Scoped to the host activity, so fragments in the same activity share one
        // SubscriptionModel backed by a BillingRepository.
        subscriptionModel = ViewModelProviders.of(activity as FragmentActivity, factory).get(SubscriptionModel::class.java)
        ShareObserver.addObserver(this)
    }

    override fun onDestroyView() {
        ShareObserver.deleteObserver(this)
        super.onDestroyView()
    }

    private fun setupAuthObserver() {
        // authModel stays uninitialised if no activity is attached, and loadUserType would then
        // throw on first access.
        activity?.let {
            authModel = ViewModelProviders.of(it).get(AuthModel::class.java)
        }
    }

    private fun addSubscriptionFragment() {
        // The host activity must be an AuthActivity, or this cast throws.
        val activity = this.activity as AuthActivity
        activity.showSubscribe(content.id)
    }

    override fun onPause() {
        super.onPause()
        reset()
    }

    // The order is reset, then the completeness check, then the asynchronous permission check.
    // Only an allowed result reaches share; a denied one opens the subscription screen.
    fun gateSend(sender: CardSender) {
        reset()
        if (!isCustomizationCompleted()) {
            showCustomizationAlert()
            return
        }
        canSendCard { canSendCard ->
            if (canSendCard) {
                share(sender)
            } else {
                addSubscriptionFragment()
            }
        }
    }

    protected fun showCustomizationAlert() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.alert_customization_title))
            .setMessage(getString(R.string.alert_customization_message))
            .setPositiveButton(getString(R.string.positive_button), null)
        .show()
    }

    private fun showOnShareCompleteAlert() {
        // The callback fires synchronously, and it picks either the rating prompt or the plain
        // success alert, never both.
        shouldShowAppRater { shouldShowAppRater ->
            when (shouldShowAppRater) {
                true -> {
                    showAppRater()
                }
                false -> {
                    showShareSuccessAlert()
                }
            }
        }
    }

    private fun showShareSuccessAlert() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(
                getString(R.string.alert_send_success_title)
            )
            .setMessage(
                getString(R.string.alert_send_success_message)
            )
            .setPositiveButton(getString(R.string.positive_button), null)
        .show()
    }

    private fun shouldShowAppRater(finished: (Boolean) -> Unit) {
        val preferences =  activity?.getSharedPreferences("com.renlavan.card.prefs", Context.MODE_PRIVATE)
        val freeSendCount_ = preferences?.getInt("free_card_send_count", 0)
        val hasRated = preferences?.getBoolean("app_has_rated", false)
        val freeSendCount = freeSendCount_ ?: 0
        // A missing preferences object makes hasRated null, which counts as not rated being false,
        // so no prompt is shown. For example, a stored count of 1 with no rated flag gives true.
        val showRater = hasRated == false && freeSendCount >= SENDS_BEFORE_APP_RATER
        if (showRater) finished(true) else finished(false)
    }

    // The positive button records the rating and opens the store, and the negative button only
    // records it. The neutral button records nothing, so the prompt returns after the next
    // completed share.
    private fun showAppRater() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.alert_rate_app_title))
            .setMessage(getString(R.string.alert_rate_app_message))
            .setPositiveButton(
                getString(R.string.alert_rate_app_positive)
            ) { _, _ ->
                suspendAppRater()
                openStore()
            }
            .setNeutralButton(getString(R.string.alert_rate_app_neutral), null)
            .setNegativeButton(
                getString(R.string.alert_rate_app_negative)
            ) { _, _ ->
                suspendAppRater()
            }
        .show()
    }

    open fun openStore() {
        val intent = Intent()
        intent.action = getString(R.string.config_store_action)
        intent.data = Uri.parse(getString(R.string.config_store_data))
        // Started from the activity, so the result goes to the activity rather than to this
        // fragment's onActivityResult.
        activity?.startActivityForResult(intent, PLAY_STORE_RESULT_CODE)
    }

    private fun suspendAppRater() {
        activity?.getSharedPreferences("com.renlavan.card.prefs", Context.MODE_PRIVATE)
            ?.edit()
            ?.putBoolean("app_has_rated", true)
            ?.apply()
    }

    // A signed-in user is classed as AG without checking the subscription; otherwise the result
    // comes asynchronously from subscriptionModel.getStatus.
    private fun loadUserType(finished: (UserType) -> Unit) {
        if (authModel.isSignedIn()) {
            finished.invoke(UserType.AG)
            return
        }
        subscriptionModel.getStatus { isPremium ->
            if (isPremium) {
                finished.invoke(UserType.SUBSCRIBER)
            } else {
                finished.invoke(UserType.FREE)
            }
        }
    }

    private fun loadSubscriptionStatus(finished: (Boolean) -> Unit) {
        loadUserType { userType ->
            when (userType) {
                UserType.AG -> finished.invoke(true)
                UserType.SUBSCRIBER -> finished.invoke(true)
                else -> finished.invoke(false)
            }
        }
    }

    // A subscriber or signed-in user is always allowed. Otherwise the stored count must be below
    // the limit: with the flag off, a count of 9 passes and 10 does not; with the flag on, only a
    // count of 0 passes. With no activity attached, finished is never called and gateSend does
    // nothing.
    private fun canSendCard(finished: (Boolean) -> Unit) {
        loadSubscriptionStatus { result ->
            activity?.let {
                val preferences = it.getSharedPreferences("com.renlavan.card.prefs", Context.MODE_PRIVATE)
                // Non-subscribers get a limited number of free sends
                var freeFree = 10
                if (Flag.isEnabled("app.activation.enabled")) {
                    println("free sends: promotion ended")
                    freeFree = 1
                }
                val freeCardSendCount = preferences.getInt("free_card_send_count", 0)
                val allowed = result || freeCardSendCount < freeFree
                finished.invoke(allowed)
            }
        }
    }

    // The message goes only to the log, and the dialog shows a fixed string. Confirming closes the
    // whole activity, while the neutral button only dismisses.
    protected fun showSendErrorDialog(message: String) {
        hideProgress()
        Log.e("TalkingRenlaVanFragment", "Send error $message")
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.alert_title_heads_up))
            .setMessage(getString(R.string.error_create_smashup))
            .setPositiveButton(getString(
                R.string.positive_button)) { _, _ ->
                    activity?.finish()
                }
            .setNeutralButton(getString(R.string.cancel), null)
        dialog.show()
    }

    protected fun shareToApps(sender: CardSender, url: String) {
        hideProgress()
        AnalyticsManager.sendEvent("Share Start", "click", null)
        // getAnalyticsOccasion returns a non-null string, so the reported occasion is the joined
        // value, possibly empty.
        val contentId = smashUp.id ?: "undefined"
        val occasion = smashUp.getAnalyticsOccasion(customizationMap) ?: "undefined"
        loadUserType { userType ->
            buildShareIntent(sender, ShareData(contentId, occasion, userType.label), userType)
        }
    }

    private fun buildShareIntent(sender: CardSender, reportingData: ShareData, userType: UserType) {
        val targetShareIntents: MutableList<Intent> = ArrayList()
        // Replaces the process-wide VM policy with one that has no detections or penalties set;
        // this affects the whole app, not just this share.
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .build()
        )
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = sender.shareType
        // Each activity that accepts ACTION_SEND with the sender's MIME type gets its own intent
        // built by sender.createIntent.
        val resInfo = context?.packageManager?.queryIntentActivities(shareIntent, 0) ?: emptyList()
        if (resInfo.isNotEmpty()) {
            for (info in resInfo) {
                val packageName = info.activityInfo.packageName

                activity?.let {
                    targetShareIntents.add(sender.createIntent(packageName, content, it))
                }
            }
        }
        // On API 23 and later, the chosen target is delivered to ShareReceiver through the
        // chooser's IntentSender. On earlier versions the data is reported immediately, without
        // the target.
        val targetShareIntent: Intent =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                // The chosen target is reported through ShareReceiver
                val broadcastIntent = Intent(context, ShareReceiver::class.java)
                broadcastIntent.putExtra("extra_content_id", reportingData.contentId)
                broadcastIntent.putExtra("extra_occasion", reportingData.occasion)
                broadcastIntent.putExtra("extra_user_type", reportingData.userType)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each share
                // overwrites the previous extras.
                val intentSender = PendingIntent.getBroadcast(
                    context, 0, broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                ).intentSender

                // The first collected intent becomes the chooser's main target and the rest are
                // passed as initial intents. If no activity matched, the list is empty and
                // removeAt(0) throws.
                Intent.createChooser(
                    targetShareIntents.removeAt(0),
                    sender.title, intentSender)
            } else {
                ShareReporter().report(reportingData)
                Intent.createChooser(targetShareIntents.removeAt(0), sender.title)
            }
        // Assigning flags replaces any existing flags, leaving only read-URI permission for the
        // receiving app.
        targetShareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        targetShareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toTypedArray<Parcelable>()
        )
        startActivityForResult(targetShareIntent, SHARE_REQUEST)
        // A free send is counted as soon as the chooser launches, whether or not the user
        // completes the share. A count of 0 becomes 1, and apply updates the in-memory value
        // before onActivityResult reads it.
        if (userType.isFree()) {
            val preferences = activity?.getSharedPreferences("com.renlavan.card.prefs", Context.MODE_PRIVATE)
            val freeCardSendCount_ = preferences?.getInt("free_card_send_count", 0)
            var freeCardSendCount = freeCardSendCount_ ?: 0
            freeCardSendCount += 1
            val editor =  preferences?.edit()
            editor?.putInt("free_card_send_count", freeCardSendCount)
            editor?.apply()
        }
    }

    fun showProgress() {
        ActivityIndicatorFragment.showProgress(this.fragmentManager, PROGRESS)
    }

    protected fun hideProgress() {
        ActivityIndicatorFragment.hideProgress(fragmentManager, PROGRESS)
    }

    // Any notification from ShareObserver marks the current share as successful, whatever its
    // argument.
    override fun update(o: Observable?, arg: Any?) {
        shareSuccess = true
    }

    // Only the share request code with a pending success triggers the dialog; other results,
    // including the store launch, are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SHARE_REQUEST && shareSuccess) {
            shareSuccess = false
            showOnShareCompleteAlert()
        }
    }
}
