@file:JvmName("CollectionsAdapterKt")

package com.renlavan.collections

import android.graphics.Color
import com.renlavan.Category

// The category's two gradient colors are stored as "color1|color2".
fun getCategoryColors(category: Category): IntArray {
  // Needs two parsable parts, else this throws; extra parts are ignored.
  val colorStrings = category.insideVerse.split("|")
  return intArrayOf(Color.parseColor(colorStrings[0]),
      Color.parseColor(colorStrings[1]))
}
