package com.renlavan.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renlavan.databinding.FragmentTutorialBinding

class TutorialFragment : Fragment() {
    var binding : FragmentTutorialBinding? = null
    /**
     * Must be set before onCreateView runs, because that is when it is bound; the adapter sets it
     * right after construction. Kept in the arguments, so a recreated page still has it.
     */
    var data : TutorialData?
        get() = arguments?.getSerializable("data") as TutorialData?
        set(value) {
            arguments = Bundle().apply { putSerializable("data", value) }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTutorialBinding.inflate(inflater, container, false)
        bind(data)
        return binding?.root
    }

    private fun bind(data: TutorialData?) {
        binding?.let {
            it.data = data
            it.presenter = this
            // activity!! throws if the fragment is not attached; this is called only from
            // onCreateView.
            it.context = activity!!
        }
    }
}
