/*
 * Fills a content list row from a Content object and an int visibility. Each setter stores its
 * value, sets a dirty bit (0x1 for content, 0x2 for visibility) and requests a rebind, and
 * executeBindings then writes only the views whose bits are set, with 0x4 marking a full
 * invalidation. The content supplies the thumbnail URL for contentThumbImage, and its title
 * becomes the text of contentTitleText and the content description of both image views. The
 * visibility value goes to newFlag.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavan.BR;
import com.renlavan.R;

public class CollectionsContentListItemBindingImpl extends CollectionsContentListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These eight views are found by id and placed in slots 5 to 12. Slots 0 to 4 are the
        // views the layout marks for binding, giving the 13 slots passed to mapBindings.
        sViewsWithIds.put(R.id.leftGuide, 5);
        sViewsWithIds.put(R.id.bottomGuide, 6);
        sViewsWithIds.put(R.id.rightGuide, 7);
        sViewsWithIds.put(R.id.logoPlaceholder, 8);
        sViewsWithIds.put(R.id.newFlagLeft, 9);
        sViewsWithIds.put(R.id.newFlagRight, 10);
        sViewsWithIds.put(R.id.newFlagBottom, 11);
        sViewsWithIds.put(R.id.newFlagShadow, 12);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView4;

    public CollectionsContentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CollectionsContentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must follow the superclass constructor's parameters: for example,
        // bottomGuide comes from slot 6 and contentLayout, the root, from slot 0. A mismatch fails
        // at the casts or wires the wrong view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            );
        this.contentLayout.setTag(null);
        this.contentThumbImage.setTag(null);
        this.contentTitleText.setTag(null);
        // Slot 4 is an image view with no public field, kept only so it can receive the title as
        // its content description.
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.newFlag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x4 alone, which meets both masks used in executeBindings (0x5 and 0x6), so one
     * invalidation rewrites every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for ids this layout does not use. The (int) cast unboxes an Integer, so a null
     * isNewVisibility throws NullPointerException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.content == variableId) {
            setContent((com.renlavan.Content) variable);
        }
        else if (BR.isNewVisibility == variableId) {
            setIsNewVisibility((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContent(@Nullable com.renlavan.Content Content) {
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.content);
        super.requestRebind();
    }
    /**
     * Touches only bit 0x2, so a visibility change updates newFlag without rereading the content's
     * URL or title.
     */
    public void setIsNewVisibility(int IsNewVisibility) {
        this.mIsNewVisibility = IsNewVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isNewVisibility);
        super.requestRebind();
    }

    /**
     * With 0 local fields given to the superclass there is nothing observed, so no change is ever
     * reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a concurrent setter's bit goes
            // either into this pass or into the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contentThumbImageGetThumbUrlContentJavaLangString = null;
        com.renlavan.Content content = mContent;
        // Read on every pass, but applied only when the 0x6 mask matches.
        int isNewVisibility = mIsNewVisibility;
        java.lang.String contentTitle = null;
        java.lang.String contentTitleGetTitleContentJavaLangString = null;

        // For example, calling setContent and then setIsNewVisibility before the pass gives 0x3.
        // Then 0x3 & 0x5 = 0x1 and 0x3 & 0x6 = 0x2, so all three blocks run. With 0x2 alone, only
        // newFlag is updated.
        if ((dirtyFlags & 0x5L) != 0) {



                if (content != null) {
                    // read content.thumbUrl
                    contentThumbImageGetThumbUrlContentJavaLangString = content.getThumbUrl();
                    // read content.title
                    contentTitleGetTitleContentJavaLangString = content.getTitle();
                }


                contentTitle = contentTitleGetTitleContentJavaLangString;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.newFlag.setVisibility(isNewVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // setContentDescription exists only from API level 4. Both images get the same title,
            // and a null content gives both a null description.
            if (getBuildSdkInt() >= 4) {
                this.contentThumbImage.setContentDescription(contentTitle);
                this.mboundView4.setContentDescription(contentTitle);
            }
            // Passes the URL through even when it is null because the content is null.
            com.renlavan.util.BindingUtilsKt.bindImageResource(this.contentThumbImage, contentThumbImageGetThumbUrlContentJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTitleText, contentTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
