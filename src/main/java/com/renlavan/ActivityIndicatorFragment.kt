/*
 * A dialog fragment that shows one random message from a string array resource in its progressText
 * view. The companion's showProgress adds it over the activity's content root by tag, and
 * hideProgress queues a lookup behind earlier transactions before removing it. Both commit with
 * commitAllowingStateLoss and do nothing when the fragment manager is null.
 */
package com.renlavan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlin.jvm.JvmStatic

class ActivityIndicatorFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_indicator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressText = this.view!!.findViewById<TextView>(R.id.progressText)
        progressText.text = randomMessage()
    }

    private fun randomMessage(): String {
        val messages = resources.getStringArray(R.array.activity_indicator_messages)
        // random() throws NoSuchElementException if the array resource is empty.
        return messages.random()
    }

    companion object {
        const val TAG = "ActivityIndicatorFragment"

        @JvmStatic
        fun showProgress(
            fragmentManager: FragmentManager?,
            tag: String = TAG
        ) {
            // Adds into android.R.id.content rather than calling show; calling this twice with one
            // tag adds two indicators.
            fragmentManager?.beginTransaction()
                ?.add(android.R.id.content, ActivityIndicatorFragment(), tag)
                ?.commitAllowingStateLoss()
        }

        @JvmStatic
        fun hideProgress(
            fragmentManager: FragmentManager?,
            tag: String = TAG
        ) {
            // A show's add runs later, so the lookup waits in the same queue: it runs once every
            // transaction committed before this call has run, and finds that show's indicator.
            fragmentManager?.beginTransaction()?.runOnCommit {
                // Removes only one fragment with this tag, so each hide undoes one show.
                val fragment = fragmentManager.findFragmentByTag(tag)
                if (fragment != null) {
                    fragmentManager.beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss()
                }
            }?.commitAllowingStateLoss()
        }
    }
}
