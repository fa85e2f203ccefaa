/*
 * Shows one carousel page by binding a Content into an inflated card layout, starting the page
 * dimmed and shrunk, and showing or hiding a "new" flag above the title. The content lives in the
 * fragment's arguments, so it must be set before the view is created, because onCreateView reads
 * it back from there.
 */
package com.renlavan.carousel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.renlavan.Content
import com.renlavan.R
import com.renlavan.databinding.FragmentCarouselCardBinding
import com.renlavan.util.ImageUtils

class CarouselCardFragment : Fragment() {

    /**
     * Set in onCreateView; until then bind has no effect.
     */
    var binding: FragmentCarouselCardBinding? = null
    // Kept in the arguments, so a page that the system recreates still has its content.
    var content: Content?
        get() = arguments?.getParcelable("content")
        set(value) {
            // Replaces the whole arguments bundle, so any other argument set earlier is dropped.
            arguments = Bundle().apply { putParcelable("content", value) }
        }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        binding = FragmentCarouselCardBinding.inflate(inflater, container, false)
        bind(content)
        binding?.root?.let {
            // Alpha 0.7 and scale 0.9 match what the carousel's page transformer gives a page one
            // full step from the centre, so the page looks right before the transformer first
            // runs.
            val transparentAlpha = 0.7f
            val scaleSize = 0.9f
            it.alpha = transparentAlpha
            it.scaleX = scaleSize
            it.scaleY = scaleSize
            // A null content, or one with no isNew value, counts as new and shows the flag.
            if (content?.isNew ?: true) {
                // A 10dp top margin moves the title down below the visible flag.
                val newFlagViewMarginTop = ImageUtils.convertDpToPx(10f).toInt()
                val newFlagView = it.findViewById<ConstraintLayout>(R.id.newFlag)
                newFlagView.visibility = View.VISIBLE
                val contentTitleTextView = it.findViewById<TextView>(R.id.contentTitleText)
                val contentTitleTextViewParams = contentTitleTextView.layoutParams as ConstraintLayout.LayoutParams
                contentTitleTextViewParams.setMargins(0, newFlagViewMarginTop, 0, 0)
            } else {
                val newFlagView = it.findViewById<ConstraintLayout>(R.id.newFlag)
                newFlagView.visibility = View.GONE
                val contentTitleTextView = it.findViewById<TextView>(R.id.contentTitleText)
                val contentTitleTextViewParams = contentTitleTextView.layoutParams as ConstraintLayout.LayoutParams
                // Without the flag the title keeps no top margin.
                contentTitleTextViewParams.setMargins(0, 0, 0, 0)
            }
            return it
        }
        return null
    }

    fun bind(content: Content?) {
        binding?.content = content
    }
}
