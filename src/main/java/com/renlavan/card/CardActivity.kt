/*
 * Shows one content card: it reads the Content parcelable from the launching intent, picks a
 * fragment by its flags and adds it once with the intent extras. Back presses reach listener
 * fragments first, and the current content is read from a VideoFragment under the primary
 * navigation fragment.
 */
package com.renlavan.card

import android.os.Bundle
import android.view.Window
import androidx.appcompat.widget.Toolbar
import com.renlavan.Content
import com.renlavan.OnBackPressedListener
import com.renlavan.R
import com.renlavan.auth.AuthActivity
import com.renlavan.card.selfies.TalkingRenlaVanFragment

class CardActivity : AuthActivity() {

    lateinit var content: Content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

        setContentView(R.layout.activity_card)

        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
        }

        // A missing "content" extra fails here, because the activity cannot work without it.
        content = intent.extras.getParcelable<Content>("content")!!
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = when {
                // This is checked before the deprecated flag, so content with both flags set still
                // gets TalkingRenlaVanFragment.
                content.isTalkingSmashUp || content.isSelfiesSmashUp -> {
                    TalkingRenlaVanFragment()
                }
                content.isDeprecatedTalkiesFragment -> DeprecatedTalkiesFragment()
                else -> VideoFragment()
            }
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.cardFragmentContainer, fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // Back is offered to listener fragments under the primary navigation fragment, else the
        // activity's own, topmost first; `any` stops at the first that consumes it.
        if (supportFragmentManager.primaryNavigationFragment?.childFragmentManager
            .let { fm ->
                (fm ?: supportFragmentManager).fragments.asReversed().any {
                    it is OnBackPressedListener && it.onBackPressed()
                }
            }.not()) {
            super.onBackPressed()
        }
    }

    private val currentContentId: String? get() = cardFragment?.content?.id

    /**
     * Null when there is no primary navigation fragment or none of its children is a
     * VideoFragment.
     */
    private val cardFragment: VideoFragment?
        get() = supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull {
            it is VideoFragment
        }?.let {
            it as VideoFragment
        }
}
