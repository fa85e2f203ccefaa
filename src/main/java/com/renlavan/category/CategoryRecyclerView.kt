/*
 * Lets a RecyclerView declared in XML take its LinearLayoutManager settings from that layout's
 * attributes.
 */
package com.renlavan.category

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CategoryRecyclerView(context: Context, attributes: AttributeSet) : RecyclerView(context, attributes) {

    init {
        layoutManager = LinearLayoutManager(context, attributes, 0, 0)
    }
}
