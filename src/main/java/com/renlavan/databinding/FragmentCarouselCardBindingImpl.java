/*
 * Copies a Content item's title, description and thumbnail URL into the carousel card's views.
 * setContent stores the item, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit
 * 0x2. executeBindings takes and clears the bits under the binding's lock. When either bit is set,
 * it recomputes all three values and pushes them to the views in one pass.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlavan.BR;
import com.renlavan.R;

public class FragmentCarouselCardBindingImpl extends FragmentCarouselCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id only fill slots 5 to 8. newFlag is one of them, so it is looked up but
        // no expression here touches it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleContainer, 5);
        sViewsWithIds.put(R.id.textDivider, 6);
        sViewsWithIds.put(R.id.newFlag, 7);
        sViewsWithIds.put(R.id.newFlagShadow, 8);
    }
    // views
    @NonNull
    private final android.widget.ImageView boundView4;

    /**
     * Nine slots: 0 to 4 come from tagged views with expressions, and 5 to 8 from sViewsWithIds.
     */
    public FragmentCarouselCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The ImageView in slot 4 has expressions but no id, so it is held privately as boundView4.
     */
    private FragmentCarouselCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        // Removes the binding tags now that the views have been mapped.
        this.contentDescriptionText.setTag(null);
        this.contentLayout.setTag(null);
        this.contentThumbImage.setTag(null);
        this.contentTitleText.setTag(null);
        this.boundView4 = (android.widget.ImageView) bindings[4];
        this.boundView4.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.content is accepted; any other id returns false so callers can tell the variable
        // is not part of this layout. A value that is not a Content throws ClassCastException.
        boolean variableSet = true;
        if (BR.content == variableId) {
            setContent((com.renlavan.Content) variable);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setContent that runs meanwhile sets
        // a new bit and requests another pass, so its change is not dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renlavan.Content content = mContent;
        java.lang.String contentDescription = null;
        java.lang.String contentTitle = null;
        java.lang.String contentDescriptionJavaLangStringNewLine = null;
        java.lang.String contentThumbUrl = null;

        // 0x3 covers both bits, so either new content or a full invalidation refreshes every bound
        // view.
        if ((dirtyFlags & 0x3L) != 0) {


                // With null content all three reads are skipped, yet the description still becomes
                // "null" plus a newline, because Java string concatenation renders a null
                // reference as "null". For example, a description of "Hi" becomes "Hi\n".
                if (content != null) {
                    // read content.title
                    contentTitle = content.getTitle();
                    // read content.description
                    contentDescription = content.getDescription();
                    // read content.thumbUrl
                    contentThumbUrl = content.getThumbUrl();
                }


                // read (content.description) + ("\n")
                contentDescriptionJavaLangStringNewLine = (contentDescription) + ("\n");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentDescriptionText, contentDescriptionJavaLangStringNewLine);
            com.renlavan.util.BindingUtilsKt.bindImageResource(this.contentThumbImage, contentThumbUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTitleText, contentTitle);
            // The title also serves as the content description of contentThumbImage and
            // boundView4, applied only when the build SDK is 4 or higher.
            if (getBuildSdkInt() >= 4) {
                this.contentThumbImage.setContentDescription(contentTitle);
                this.boundView4.setContentDescription(contentTitle);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): null
    flag mapping end*/
}
