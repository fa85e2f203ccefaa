/*
 * Screen that offers to replace the photo or to go on to message editing. It uses the
 * CustomizationModel scoped to the host activity, built by ModelFactory from the Content in its
 * arguments, so the activity's other screens share the same state.
 */
package com.renlavan.card.selfies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.renlavan.Content
import com.renlavan.R

class PhotoOptionsFragment : Fragment() {
    private lateinit var model: CustomizationModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments must hold a Content under EXTRA_CONTENT; otherwise this line throws.
        val content: Content = arguments!!.getParcelable(EXTRA_CONTENT)
        val factory = ModelFactory(content)
        // ViewModelProviders uses the factory only when the activity has no model yet; later
        // screens get the existing one.
        model = ViewModelProviders.of(activity as FragmentActivity, factory).get(CustomizationModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_selfies_photo_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.replacePhoto).setOnClickListener {
            // The picker is not opened here; observers of the model's event react to this action.
            model.setAction(Action.SHOW_PHOTO_PICKER)
        }
        requireView().findViewById<TextView>(R.id.next).setOnClickListener {
            // Passing the same bundle on gives the next screen the same Content.
            findNavController().navigate(
                R.id.editMessageFragment,
                arguments!!
            )
        }
    }
}
