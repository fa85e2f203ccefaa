/*
 * Flattens a Customization's choice groups into one list of choice rows, with a separator row
 * between groups, and builds fast-scroll sections over those same positions. A run of groups that
 * shows the alpha selector gets one section per letter A to Z, and any other run gets a single "*"
 * section. The section methods index the sections list, which init builds once, while the view
 * methods index entries.
 */
package com.renlavan.widget.choicepicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import com.renlavan.R
import com.renlavan.model.Customization
import java.util.Locale
import kotlin.math.max

class ChoicePickerAdapter(context: Context, customization: Customization): BaseAdapter(), SectionIndexer {
    private val entries = mutableListOf<ChoicePickerItem>()
    private val sections = mutableListOf<ChoicePickerSection>()
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    init {
        val choiceGroups = customization.choiceGroups
        val alphabet = ('A'..'Z').toMutableList()
        var currentLetter = alphabet.removeAt(0)
        var currentSectionIndexStart = 0
        var currentIndex = 0
        // Starts false, so a leading alpha group passes through the switch branch with nothing yet
        // to close.
        var precedingAlphaSelector = false
        val letterRegex = "[a-zA-Z]".toRegex()

        for ((i, choiceGroup) in choiceGroups.withIndex()) {
            val displayAlphaSelector = choiceGroup.displayAlphaSelector
            if (displayAlphaSelector != precedingAlphaSelector) {
                // Leaving a non-alpha run closes its "*" section, which also covers the separator
                // that followed it; the check keeps a leading alpha group from closing an empty
                // section.
                if (!precedingAlphaSelector && currentSectionIndexStart != currentIndex) {
                    sections.add(ChoicePickerSection("*", IntRange(currentSectionIndexStart, currentIndex - 1)))
                }
                currentSectionIndexStart = currentIndex
                // A later run of alpha groups starts again from A.
                if (displayAlphaSelector && alphabet.isEmpty()) {
                    alphabet.addAll('B'..'Z')
                    currentLetter = 'A'
                }
            }
            for (choice in choiceGroup.choices) {
                entries.add(ChoiceItem(choice))
                if (displayAlphaSelector) {
                    // The section letter is the first ASCII letter anywhere in the value,
                    // uppercased; a value with none gives a space, which sorts below 'A', so that
                    // row joins the current letter's section.
                    val letter = (letterRegex.find(choice.value)?.value?.uppercase(Locale.getDefault()) ?: " ").single()
                    // Example: rows Apple at 0 and Cherry at 1, with current letter A. At Cherry,
                    // A gets 0..0, then B gets 1..max(1,0), which is 1..1, and C starts at 1. A
                    // skipped letter therefore points at the next row past it, and max keeps its
                    // range non-empty.
                    while (currentLetter < letter) {
                        sections.add(ChoicePickerSection(
                            letter = "$currentLetter",
                            range = IntRange(currentSectionIndexStart, max(currentSectionIndexStart, currentIndex - 1))
                        ))
                        if (alphabet.isEmpty()) break
                        currentLetter = alphabet.removeAt(0)
                        currentSectionIndexStart = currentIndex
                    }
                }
                ++currentIndex
            }
            if (displayAlphaSelector && choiceGroups.getOrNull(i + 1)?.displayAlphaSelector != true) {
                // The letters this run of alpha groups never reached still get sections, so the
                // index always lists A to Z.
                while (currentLetter <= 'Z') {
                    sections.add(ChoicePickerSection(
                        letter = "$currentLetter",
                        range = IntRange(currentSectionIndexStart, currentIndex - 1)
                    ))
                    if (alphabet.isEmpty()) break
                    currentLetter = alphabet.removeAt(0)
                    // Later leftover letters all point at the run's last row, each as a range of
                    // that one position.
                    currentSectionIndexStart = currentIndex - 1
                }
            }
            // Add separator between choice groups
            if (i < choiceGroups.size - 1) {
                // Separators go only between groups, never after the last one. They take a
                // position in the list, so the section ranges count them.
                entries.add(SeparatorItem)
                ++currentIndex
            }
            precedingAlphaSelector = displayAlphaSelector
        }

        // A trailing non-alpha run is closed here. With no groups at all, this adds one "*"
        // section with the empty range 0..-1, whose first is 0.
        if (!precedingAlphaSelector) {
            sections.add(ChoicePickerSection("*", IntRange(currentSectionIndexStart, currentIndex - 1)))
        }
    }

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): ChoicePickerItem {
        val maxIndex = count - 1
        // Out-of-range positions are clamped to the first or last row.
        val index = when { position < 0 -> 0; position > maxIndex -> maxIndex; else -> position }
        return entries[index]
    }

    override fun isEnabled(position: Int): Boolean = entries[position] is ChoiceItem

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return when (val item = getItem(position)) {
            is ChoiceItem ->
                getChoiceItemView(item, convertView, parent)
                    .also { it.tag = position }
            is SeparatorItem ->
                getSeparatorItemView(convertView, parent)
                    .also { it.tag = -1 }
        }
    }

    private fun getChoiceItemView(item: ChoiceItem, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(R.layout.choice_picker_item, parent, false)
        view.findViewById<TextView>(R.id.textView).text = item.value
        return view
    }

    private fun getSeparatorItemView(convertView: View?, parent: ViewGroup?): View {
        return convertView ?: inflater.inflate(R.layout.choice_picker_separator, parent, false)
    }

    override fun getViewTypeCount(): Int = 2

    /**
     * Separate type ids keep recycled choice and separator views apart, so getChoiceItemView only
     * receives a convertView that contains the textView.
     */
    override fun getItemViewType(position: Int): Int = when (entries[position]) {
        is ChoiceItem -> 0
        is SeparatorItem -> 1
    }

    override fun areAllItemsEnabled(): Boolean = false

    override fun getSections(): Array<Any> = sections.map { it.letter }.toTypedArray<Any>()

    /**
     * A negative index maps to the first section; the position is the start of that section's
     * range.
     */
    override fun getPositionForSection(sectionIndex: Int): Int = sections[if (sectionIndex < 0) 0 else sectionIndex].range.first

    /**
     * Returns the first section whose range holds the position. Because skipped letters share
     * positions, the earliest letter wins, and a position that no range covers maps to 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        var index = 0
        for (i in 0 until sections.size) {
            if (sections[i].range.contains(position)) {
                index = i
                break
            }
        }
        return index
    }
}
