/*
 * Models one content item that can pass between Android components as a Parcelable or be assembled
 * step by step through a nested builder. Builder setters chain, tags are gathered from strings or
 * from a JSON object's id, slug and name, and build() produces the item. Parceling writes fields
 * in constructor order, and the private Parcel constructor reads them back in that order. Two
 * flags classify the item from its tags.
 */
package com.renlavan

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import java.util.Locale

data class Content (
    val id: String,
    val title: String,
    val description: String,
    val thumbUrl: String,
    val isNew: Boolean,
    val coverVerse: String?,
    val insideVerse: String,
    val tags: List<String>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Content> {
            override fun createFromParcel(source: Parcel) = Content(source)
            override fun newArray(size: Int) = arrayOfNulls<Content>(size)
        }
        val TAG = "Content"
    }

    val isDeprecatedTalkiesFragment: Boolean get() = false

    val isTalkingSmashUp: Boolean
        get() = tags.filter { it.lowercase(Locale.getDefault()).contains("talking") }.isNotEmpty()

    val isSelfiesSmashUp: Boolean
        get() = tags.filter { it.lowercase(Locale.getDefault()).contains("selfie") }.isNotEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(thumbUrl)
        // The flag travels as 1 or 0 and is read back as "nonzero means true".
        dest.writeInt(if (isNew) 1 else 0)
        dest.writeString(coverVerse)
        dest.writeString(insideVerse)
        dest.writeStringList(tags)
    }

    /**
     * Reads must follow writeToParcel's exact order, or values land in the wrong fields.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt() != 0,
        source.readString(),
        source.readString()!!,
        source.createStringArrayList()!!
    )

    data class Builder(
        var id: String? = null,
        var title: String? = null,
        var description: String? = null,
        var thumbUrl: String? = null,
        var isNew: Boolean = false,
        var coverVerse: String? = null,
        var insideVerse: String? = null,
        var tags: MutableList<String>? = arrayListOf()
    ) {

        fun id(value: String) = apply { this.id = value }
        fun title(value: String) = apply { this.title = value }
        fun description(value: String) = apply { this.description = value }
        fun thumbUrl(value: String) = apply { this.thumbUrl = value }
        fun coverVerse(value: String?) = apply { this.coverVerse = value }
        fun insideVerse(value: String) = apply { this.insideVerse = value }
        fun isNew(value: Boolean) = apply { this.isNew = value }

        // Unset strings become empty and null tags become an empty list, but coverVerse may stay
        // null.
        fun build() = Content(
            id = id ?: "",
            title = title ?: "",
            description = description ?: "",
            thumbUrl = thumbUrl ?: "",
            isNew = isNew,
            coverVerse = coverVerse,
            insideVerse = insideVerse ?: "",
            tags = tags ?: listOf()
        )

        fun addTags(jsonObj: JSONObject?) : Builder {
            // getString throws JSONException for a missing key, and blank values are dropped by
            // addTag.
            addTag(jsonObj?.getString("id"))
            addTag(jsonObj?.getString("slug"))
            addTag(jsonObj?.getString("name"))
            return this
        }

        fun addTag(str: String?) : Builder {
            // Whitespace-only tags such as " " are skipped.
            if(str!!.isNotBlank()) {
                this.tags?.add(str)
            }
            return this
        }
    }
}
