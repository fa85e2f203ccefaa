/*
 * Binds a Category to a list row. setCategory stores the object, sets dirty bit 0x1 and requests a
 * rebind, and executeBindings later copies the category's thumbnail URL into the image view and
 * its title into the text view and the image's content description. Bit 0x4 marks a full
 * invalidation, and mDirtyFlags is only read or written under the instance lock. The constructor
 * maps the views, clears their tags and calls invalidateAll, so the first pass writes every bound
 * view.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavan.BR;
import com.renlavan.R;

public class CategoryListItemBindingImpl extends CategoryListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The two guidelines are found by id and placed in slots 3 and 4. Slots 0 to 2 hold the
        // views the layout marks for binding, which gives the array size of 5 used below.
        sViewsWithIds.put(R.id.left, 3);
        sViewsWithIds.put(R.id.right, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CategoryListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the views in slot order, and the private constructor casts each slot
        // to a fixed view type, so the slot numbers here and in sViewsWithIds must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CategoryListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            );
        // Clears the tags mapBindings used to locate these views, leaving each view's tag free for
        // other use.
        this.categoryThumbImage.setTag(null);
        this.categoryTitleText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that later binding lookups on that view return
        // this instance.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * mDirtyFlags starts with every bit set, so any mask matches before this runs. The constructor
     * calls this method, which assigns 0x4 alone rather than ORing it, because 0x4 already
     * satisfies the 0x5 mask tested in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings instead of running it here, so several setter calls can share
        // one pass.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, meaning at least one view still waits for an
     * update.
     */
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
     * Routes a value by its BR id and returns false for ids this layout does not use. The
     * (boolean) cast unboxes, so a null selected value throws NullPointerException, and a wrong
     * type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.category == variableId) {
            setCategory((com.renlavan.Category) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategory(@Nullable com.renlavan.Category Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }
    /**
     * Stores the flag only: no dirty bit is set and no rebind is requested, and executeBindings
     * never reads mSelected.
     */
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
    }

    /**
     * The constructor passes 0 local fields to the superclass, so no observed field exists and
     * this method reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the bits and clears them in one locked step, so a setter that runs meanwhile
            // either lands in this snapshot or leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryThumbImageGetThumbUrlCategoryJavaLangString = null;
        com.renlavan.Category category = mCategory;
        java.lang.String categoryTitle = null;
        java.lang.String categoryTitleGetTitleCategoryJavaLangString = null;

        // For example, after setCategory alone the snapshot is 0x1, and 0x1 & 0x5 = 0x1, so both
        // blocks run. A null category leaves the URL and the title null, and those nulls are still
        // written to the views.
        if ((dirtyFlags & 0x5L) != 0) {



                if (category != null) {
                    // read category.thumbUrl
                    categoryThumbImageGetThumbUrlCategoryJavaLangString = category.getThumbUrl();
                    // read category.title
                    categoryTitleGetTitleCategoryJavaLangString = category.getTitle();
                }


                categoryTitle = categoryTitleGetTitleCategoryJavaLangString;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // setContentDescription exists only from API level 4, so older builds skip it.
            if (getBuildSdkInt() >= 4) {
                this.categoryThumbImage.setContentDescription(categoryTitle);
            }
            com.renlavan.util.BindingUtilsKt.bindImageResource(this.categoryThumbImage, categoryThumbImageGetThumbUrlCategoryJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryTitleText, categoryTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
