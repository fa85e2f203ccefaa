package com.renlavan.util

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.renlavan.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Data Binding helper used to assign an image resource to an ImageView using Glide library
 */
@BindingAdapter("imageResource")
fun bindImageResource(view: ImageView, resourceId: Int) {
    Glide.with(view).load(resourceId).into(view)
}

/**
 * Data Binding helper used to assign an image url to an ImageView
 */
@BindingAdapter("imageUrl")
fun bindImageResource(view: ImageView, url: String) {
    // Cross-fade softens the swap from placeholder to the loaded image.
    Glide.with(view).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(view)
}

@BindingAdapter("textResource")
fun bindStringResource(view: TextView, resourceId: Int) {
    // 0 means no resource; the view then keeps its current text instead of being cleared.
    if (resourceId != 0)
        view.text = view.context.resources.getString(resourceId)
}

@BindingAdapter("textStyleBoldIf")
fun bindTextStyle(view: TextView, value: Boolean) {
   // Passing the current typeface keeps the font family and changes only the style.
   view.setTypeface(view.typeface, if (value) Typeface.BOLD else Typeface.NORMAL)
}

@BindingAdapter("expiration")
fun bindExpiration(view: TextView, expiration: Date?) {
    // Null leaves the existing text unchanged.
    if (expiration == null) return
    // Gives a short month name in the default locale, a two-digit day and a four-digit year.
    val format = SimpleDateFormat("MMM dd, yyyy")
    view.text = view.context.getString(R.string.subscription_expiration, format.format(expiration))
}
