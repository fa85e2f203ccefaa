/*
 * Connects the host activity to the shared BlockadeModel: it observes the model's events and asks
 * it to refresh each time the fragment starts. Events then replace the host activity. UPGRADE
 * opens UpgradeActivity and SHIELDS opens ShieldsActivity; any other state is ignored.
 */
package com.renlavan.blockade

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

class BlockadeFragment : Fragment(), Observer<BlockadeEvent> {

    private lateinit var model: BlockadeModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The model is scoped to the host activity, so every fragment in that activity shares one
        // instance. The cast fails if the host is not a FragmentActivity.
        model = ViewModelProviders.of(this.activity as FragmentActivity).get(BlockadeModel::class.java)
        // The activity is the lifecycle owner here, so delivery follows the activity's lifecycle
        // rather than the fragment's.
        model.onStateChange().observe(this.activity as FragmentActivity, this)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to the screen sends a fresh request. It passes null
        // when the fragment is not attached.
        model.update(context?.applicationContext)
    }

    override fun onChanged(event: BlockadeEvent) {

        when (event.state) {
            State.UPGRADE -> showUpgradeBlockade()
            State.SHIELDS -> showShields()
            else -> { }
        }
    }

    private fun showUpgradeBlockade() {
        val intent = Intent(activity, UpgradeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing the current activity leaves only the newly started screen.
        activity?.finish()
    }

    private fun showShields() {
        val intent = Intent(activity, ShieldsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        activity?.finish()
    }

    companion object {
        const val TAG = "BlockadeFragment"
    }
}
