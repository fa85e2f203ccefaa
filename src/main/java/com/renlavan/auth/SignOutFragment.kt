/*
 * Shows a data-bound sign-out screen that removes itself when the user signs out, closes it or
 * presses back. It gets the AuthModel scoped to the activity, so signOut acts on the same model
 * that other screens observe. onViewCreated must run before signOut, since it sets authModel.
 */
package com.renlavan.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.renlavan.OnBackPressedListener
import com.renlavan.databinding.FragmentSignoutBinding

class SignOutFragment : Fragment(), OnBackPressedListener {

    private lateinit var authModel : AuthModel

    companion object {
        const val TAG = "SignOutFragment"
    }

    override fun onBackPressed(): Boolean {
        close()
        // Returning true marks the back press as handled, so only this fragment closes.
        return true
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View {
        val binding = FragmentSignoutBinding.inflate(inflater, container, false)
        // Lets the layout call signOut and close.
        binding.fragment = this
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = getActivity() as FragmentActivity
        authModel = ViewModelProviders.of(activity).get(AuthModel::class.java)
    }

    fun signOut() {
        authModel.signOut()
        close()
    }

    fun close() {
        val fm = fragmentManager!!
        val ft = fm.beginTransaction()
        // The commit goes through even after state is saved, but the removal may be lost on
        // restore.
        ft.remove(this).commitAllowingStateLoss()
    }
}
