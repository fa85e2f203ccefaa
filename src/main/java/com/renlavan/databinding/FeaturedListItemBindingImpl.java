/*
 * Pushes a Content item's title and thumbnail URL, and the new-flag visibility, into the
 * featured_list_item views. Each setter stores its value, sets one bit in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits and refreshes only the views whose
 * inputs changed. Reads and writes of mDirtyFlags synchronize on the binding, so a setter can run
 * while a rebind is pending.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlavan.BR;
import com.renlavan.R;

public class FeaturedListItemBindingImpl extends FeaturedListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no binding expressions fill slots 5 to 11 of the bindings array;
        // slots 0 to 4 come from views tagged in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentSection, 5);
        sViewsWithIds.put(R.id.logoPlaceholder, 6);
        sViewsWithIds.put(R.id.newFlagLeft, 7);
        sViewsWithIds.put(R.id.newFlagRight, 8);
        sViewsWithIds.put(R.id.newFlagBottom, 9);
        sViewsWithIds.put(R.id.newFlagTop, 10);
        sViewsWithIds.put(R.id.newFlagShadow, 11);
    }
    // views
    @NonNull
    private final android.widget.ImageView boundView4;

    /**
     * mapBindings walks the view tree and returns a 12-slot array with one slot per view named in
     * this binding.
     */
    public FeaturedListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 4 holds an ImageView that has expressions but no id, so it has no public field and is
     * kept in boundView4.
     */
    private FeaturedListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            );
        // Clears the tags that mapBindings used to find the bound views.
        this.contentLayout.setTag(null);
        this.contentThumbImage.setTag(null);
        this.contentTitleText.setTag(null);
        this.boundView4 = (android.widget.ImageView) bindings[4];
        this.boundView4.setTag(null);
        this.newFlag.setTag(null);
        // Tags the root with this binding so the binding can later be recovered from the root
        // view.
        setRootTag(root);
        // Schedules the first full bind; the all-ones initializer of mDirtyFlags has already run
        // and is replaced here by 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone matches both masks in executeBindings (0x5
                // and 0x6), so every view is refreshed.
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
        if (BR.content == variableId) {
            setContent((com.renlavan.Content) variable);
        }
        else if (BR.isNewVisibility == variableId) {
            setIsNewVisibility((Integer) variable);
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
        // Observers hear of the change now, but the views change only later, in executeBindings.
        notifyPropertyChanged(BR.content);
        super.requestRebind();
    }
    public void setIsNewVisibility(int IsNewVisibility) {
        this.mIsNewVisibility = IsNewVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isNewVisibility);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and starts another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renlavan.Content content = mContent;
        int isNewVisibility = mIsNewVisibility;
        java.lang.String contentTitle = null;
        java.lang.String contentThumbUrl = null;

        // Mask 0x5 means content changed or everything was invalidated. For example, after only
        // setIsNewVisibility the flags are 0x2: 0x2 & 0x5 is 0, so the title and image are left
        // alone, while 0x2 & 0x6 is 2, so only newFlag changes.
        if ((dirtyFlags & 0x5L) != 0) {


                // With null content both strings stay null, so the title text and content
                // descriptions are cleared and bindImageResource receives a null URL.
                if (content != null) {
                    // read content.title
                    contentTitle = content.getTitle();
                    // read content.thumbUrl
                    contentThumbUrl = content.getThumbUrl();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The title also serves as the content description of both contentThumbImage and
            // boundView4, applied only when the build SDK is 4 or higher.
            if (getBuildSdkInt() >= 4) {
                this.contentThumbImage.setContentDescription(contentTitle);
                this.boundView4.setContentDescription(contentTitle);
            }
            com.renlavan.util.BindingUtilsKt.bindImageResource(this.contentThumbImage, contentThumbUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTitleText, contentTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.newFlag.setVisibility(isNewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): isNewVisibility
        flag 2 (0x4L): null
    flag mapping end*/
}
