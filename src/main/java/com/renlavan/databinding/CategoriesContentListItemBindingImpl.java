/*
 * Concrete list-row binding. The constructor maps the row into thirteen slots: slots 0 to 4 are
 * found by binding tags and slots 5 to 12 by the ids listed below. Setters set bit 0x1 for content
 * or 0x2 for visibility and request a rebind. executeBindings copies and clears those bits, plus
 * the initial-pass bit 0x4, under this object's lock. It then rebinds thumbnail, title and content
 * descriptions when content changed, and the badge visibility when visibility changed.
 */
package com.renlavan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renlavan.Content;
import com.renlavan.BR;
import com.renlavan.R;
import com.renlavan.util.BindingUtilsKt;

public class CategoriesContentListItemBindingImpl extends CategoriesContentListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftGuide, 5);
        sViewsWithIds.put(R.id.bottomGuide, 6);
        sViewsWithIds.put(R.id.rightGuide, 7);
        sViewsWithIds.put(R.id.newFlagLeft, 8);
        sViewsWithIds.put(R.id.newFlagRight, 9);
        sViewsWithIds.put(R.id.newFlagBottom, 10);
        sViewsWithIds.put(R.id.newFlagTop, 11);
        // Only guidelines and the shadow image use ids. The five bound views rely on tags.
        sViewsWithIds.put(R.id.newFlagShadow, 12);
    }
    // views
    @NonNull
    private final ImageView mboundView4;

    public CategoriesContentListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 covers slot indices 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CategoriesContentListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Guideline) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (Guideline) bindings[5]
            , (ConstraintLayout) bindings[3]
            , (Guideline) bindings[10]
            , (Guideline) bindings[8]
            , (Guideline) bindings[9]
            , (ImageView) bindings[12]
            , (Guideline) bindings[11]
            , (Guideline) bindings[7]
            );
        this.contentLayout.setTag(null);
        this.contentThumbImage.setTag(null);
        this.contentTitleText.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.newFlag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only the initial-pass bit is enough, because both masks, 0x5 and 0x6,
                // include 0x4.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isNewVisibility == variableId) {
            // A null Integer here throws when it is unboxed into the int parameter.
            setIsNewVisibility((Integer) variable);
        }
        else if (BR.content == variableId) {
            setContent((com.renlavan.Content) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsNewVisibility(int IsNewVisibility) {
        this.mIsNewVisibility = IsNewVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isNewVisibility);
        super.requestRebind();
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
        // No observable fields are tracked, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxIsNewVisibility = 0;
        // localize variables for thread safety
        // content
        com.renlavan.Content content = mContent;
        // content?.getThumbUrl()
        java.lang.String contentThumbUrl = null;
        // content?.getTitle()
        java.lang.String contentTitle = null;
        // isNewVisibility
        int isNewVisibility = mIsNewVisibility;

        // 0x5 means content changed or the initial pass. With null content, the URL and title stay
        // null and are bound as null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (content != null) {
                    // read content.getThumbUrl()
                    contentThumbUrl = content.getThumbUrl();
                    // read content.getTitle()
                    contentTitle = content.getTitle();
                }
        }
        // For example, after setIsNewVisibility alone the flags are 0x2, so only the badge
        // visibility is rewritten.
        if ((dirtyFlags & 0x6L) != 0) {

                // read isNewVisibility
                androidxDatabindingViewDataBindingSafeUnboxIsNewVisibility = isNewVisibility;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Content descriptions are set only when the build SDK is 4 or newer. The same title
            // goes on both images.
            if (getBuildSdkInt() >= 4) {
                this.contentThumbImage.setContentDescription(contentTitle);
                this.mboundView4.setContentDescription(contentTitle);
            }
            // Passes the URL, which may be null, to the project's image binder along with the
            // thumbnail view.
            BindingUtilsKt.bindImageResource(this.contentThumbImage, contentThumbUrl);
            TextViewBindingAdapter.setText(this.contentTitleText, contentTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.newFlag.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsNewVisibility);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): isNewVisibility
        flag 2 (0x4L): null
    flag mapping end*/
}
