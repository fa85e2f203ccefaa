/*
 * Shows a category's title with a fixed suffix in categoryTitleText. setCategory stores the
 * category, sets dirty bit 0x1 and requests a rebind, and executeBindings rebuilds the text
 * whenever bit 0x1 or the full-invalidation bit 0x2 is set. mDirtyFlags is guarded by the instance
 * lock. The RecyclerView and the guidelines are mapped but never written here.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavan.BR;
import com.renlavan.R;

public class FeaturedCollectionsContentListItemBindingImpl extends FeaturedCollectionsContentListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These views are found by id and placed in slots 2 to 4. Slot 0 is the root
        // ConstraintLayout and slot 1 the title text, giving 5 slots.
        sViewsWithIds.put(R.id.titleGuide, 2);
        sViewsWithIds.put(R.id.leftGuide, 3);
        sViewsWithIds.put(R.id.contentList, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FeaturedCollectionsContentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FeaturedCollectionsContentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers must match sViewsWithIds: the RecyclerView sits at 4, leftGuide at 3
        // and titleGuide at 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            );
        this.categoryTitleText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x2, which is enough because the single mask tested in executeBindings, 0x3,
     * contains it.
     */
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

    /**
     * Handles only the category id and returns false for any other. A wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.category == variableId) {
            setCategory((com.renlavan.Category) variable);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the bits together under the lock, so a concurrent setCategory is
            // either included now or kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renlavan.Category category = mCategory;
        java.lang.String categoryTitle = null;
        java.lang.String categoryTitleGetTitleCategoryJavaLangString = null;

        // For example, after invalidateAll the snapshot is 0x2, and 0x2 & 0x3 = 0x2, so the title
        // is rebuilt from whatever category is current.
        if ((dirtyFlags & 0x3L) != 0) {



                if (category != null) {
                    // read category.title
                    categoryTitleGetTitleCategoryJavaLangString = category.getTitle();
                }


                // Appends a fixed suffix. For example, a title of "Rock" gives "Rock RENLAVAN".
                categoryTitle = categoryTitleGetTitleCategoryJavaLangString + " RENLAVAN";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryTitleText, categoryTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
