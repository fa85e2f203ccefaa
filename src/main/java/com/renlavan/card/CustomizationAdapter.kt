/*
 * Feeds a ListView with one row per Customization, each row a dropdown button labelled with the
 * current selection for that customization's key, or its default label if nothing is selected.
 * When the SmashUp is a greenie, row 0 uses a separate layout with an extra text field. That field
 * is filled from greenieText, and pressing done hands its typed text to greenieAction after hiding
 * the keyboard. The ListView's tag holds the position of the highlighted button and is read on
 * every bind.
 */
package com.renlavan.card

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView

import com.renlavan.R
import com.renlavan.model.Customization
import com.renlavan.model.SmashUp

class CustomizationAdapter(
    private val context : Context,
    private val smashUp : SmashUp,
    private val dataSource : List<Customization>,
    private val buttonListener : View.OnClickListener,
    private val greenieAction : (String) -> Unit
) : BaseAdapter() {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Written into row 0's field on each bind, so a new value shows only after the list redraws
     * that row.
     */
    var greenieText : String = ""

    override fun getCount() = dataSource.size

    override fun getItem(pos: Int): Any = dataSource[pos]

    override fun getItemId(pos: Int) = pos.toLong()

    /**
     * Two view types keep recycled rows of the greenie layout away from plain rows; position 0
     * maps to type 1 only when isGreenie holds.
     */
    override fun getItemViewType(position: Int) = if (smashUp.isGreenie && position == 0) 1 else 0

    override fun getViewTypeCount() = 2

  override fun getView(position: Int, theConvertView: View?, parent: ViewGroup): View {

        var convertView  = theConvertView

        val isGreenie = smashUp.isGreenie && position == 0

        val layout =
                if (isGreenie) R.layout.list_item_customization_greenie
                else R.layout.list_item_customization

        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false)
        }

        @Suppress("CAST_NEVER_SUCCEEDS")
        val listView = parent as ListView

        val customization = getItem(position) as Customization

        val button = convertView!!.findViewById<Button>(R.id.dropdownButton)
        // The shared buttonListener reads this tag to learn which row was clicked.
        button.tag = position
        // For example, if selection maps this customization's key to an entry with value "Large",
        // the button shows "Large"; with no entry it shows the label.
        button.text = smashUp.selection[customization.key]?.value ?: customization.label
        button.setOnClickListener(buttonListener)

        // Highlight the most recently selected button
        val tag = listView.tag as? Int
        // Only the row whose position equals the ListView's Int tag is highlighted; with no tag,
        // or a tag that is not an Int, every button gets the plain background.
        if (tag != null && position == tag) {
            button.background = button.resources.getDrawable(R.drawable.dropdown_button_selected, null)
        } else {
            button.background = button.resources.getDrawable(R.drawable.dropdown_button, null)
        }

        if (isGreenie) {

            with (convertView.findViewById(R.id.greenieText) as EditText) {
                // A recycled row keeps its old text, so clearing before appending replaces it
                // rather than adding to it.
                text.clear()
                text.append(greenieText)
            }

            convertView.findViewById<EditText>(R.id.greenieText)
                .setOnEditorActionListener { view, actionId, _ ->

                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {

                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                        view.clearFocus()

                        greenieAction(convertView.findViewById<EditText>(R.id.greenieText).text.toString())
                    }

                    // Returning false lets the editor's default handling of the action still run.
                    false  // Don't "consume" the event.
                }

            // Limit the number of characters the user can enter; the watcher is added once, when
            // the row is inflated.
            if (theConvertView == null) convertView.findViewById<EditText>(R.id.greenieText).addTextChangedListener(object : TextWatcher {
                // With the limit at 15, a typed character that brings the length to 16 is removed
                // at index 15. The delete fires this method again, and it stops at length 15.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    val GREENIE_LINE_MAX_LENGTH = 15

                    if (convertView.findViewById<EditText>(R.id.greenieText).text.length > GREENIE_LINE_MAX_LENGTH) {

                        convertView.findViewById<EditText>(R.id.greenieText).text.delete(GREENIE_LINE_MAX_LENGTH, GREENIE_LINE_MAX_LENGTH + 1)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable) {}
            })
        }

        return convertView

    }
}

/**
 * True only for the three listed ids; this flag picks both the row-0 view type and its layout.
 */
val SmashUp.isGreenie : Boolean
    get() = id in listOf("3499567", "3488998", "3499577")
