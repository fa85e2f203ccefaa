package kotlinx.android.synthetic.main.fragment_collections

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renlavan.R

// Written by hand in place of the Kotlin Android Extensions' view properties for
// fragment_collections (Fragment receivers: the views of the fragment's own view).

val Fragment.collectionList: RecyclerView get() = view!!.findViewById(R.id.collectionList)

val Fragment.categoryTitleText: TextView get() = view!!.findViewById(R.id.categoryTitleText)
