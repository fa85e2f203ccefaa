/*
 * Snaps a ChoicePickerListView to the row nearest its selection band once scrolling stops. On each
 * idle event it selects the child row that overlaps the list's selectionBounds the most. That
 * selection scroll ends in another idle event, so a flag and a timestamp make the listener skip
 * one idle event that arrives within 500 ms.
 */
package com.renlavan.widget.choicepicker

import android.widget.AbsListView
import android.widget.Adapter
import android.widget.AdapterView

class ChoicePickerScrollListener : AbsListView.OnScrollListener {

    private var skipNextIdleEvent: Boolean = false
    private var skipIdleEventTime: Long = 0

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return

        // The flag is cleared on the first idle event after an adjustment, even a late one, so at
        // most one event is ever skipped.
        if (skipNextIdleEvent) {
            skipNextIdleEvent = false

            // ignore an idle event that follows our own adjustment too closely
            val time = System.currentTimeMillis()
            if (time - skipIdleEventTime < 500) {
                return
            }
        }

        if (view is ChoicePickerListView) {
            adjustScrollingToCurrentChoice(view)
        }
    }

    private fun adjustScrollingToCurrentChoice(listView: ChoicePickerListView) {
        val count = listView.childCount

        var intersectionHeight = 0
        var selectedItemPosition = AdapterView.INVALID_POSITION

        for (i in 0..count - 1) {
            val v = listView.getChildAt(i)
            val position = v.tag as? Int ?: -1

            // Row and band overlap: band 100–160 and row 80–140 give 40. Rows outside the band
            // give zero or less and never win.
            val height = Math.min(listView.selectionBounds.bottom, v.bottom) -
                    Math.max(listView.selectionBounds.top, v.top)

            if (height > intersectionHeight && position != Adapter.IGNORE_ITEM_VIEW_TYPE) {
                selectedItemPosition = position
                intersectionHeight = height
            }
        }

        skipNextIdleEvent = true
        skipIdleEventTime = System.currentTimeMillis()

        listView.setSelection(selectedItemPosition, true)
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }
}
