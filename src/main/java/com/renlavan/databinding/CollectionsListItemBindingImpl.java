/*
 * Fills a collections list row from a Category and a Drawable. setCategory and setBackground store
 * their value, set dirty bit 0x1 or 0x4 and request a rebind, and executeBindings then updates the
 * thumbnail from the category's URL and the background of the inner ConstraintLayout. Bit 0x8
 * marks a full invalidation and is part of both masks. setSelected only stores its flag, and
 * mDirtyFlags is guarded by the instance lock.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavan.BR;
import com.renlavan.R;

public class CollectionsListItemBindingImpl extends CollectionsListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Three guidelines are found by id and placed in slots 3 to 5. Slots 0 to 2 are the root
        // LinearLayout, the inner ConstraintLayout and the thumbnail, giving the array size of 6.
        sViewsWithIds.put(R.id.right, 3);
        sViewsWithIds.put(R.id.left, 4);
        sViewsWithIds.put(R.id.baseline, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Target of the background drawable. It has no public field and is reached only through slot
     * 1.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public CollectionsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CollectionsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            );
        this.categoryThumbImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x8 lies in both masks tested later (0x9 and 0xc), so this alone makes the next pass write
     * the thumbnail and the background.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
     * Returns false for unknown ids. The (boolean) cast unboxes, so a null selected value throws
     * NullPointerException.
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
        else if (BR.background == variableId) {
            setBackground((android.graphics.drawable.Drawable) variable);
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
     * Sets no dirty bit and requests no rebind, so bit 0x2 is never used and changing this value
     * alters no view.
     */
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
    }
    /**
     * Sets only bit 0x4, which matches the 0xc mask but not 0x9, so the thumbnail is not rebound.
     */
    public void setBackground(@Nullable android.graphics.drawable.Drawable Background) {
        this.mBackground = Background;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.background);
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
            // Copies and clears the bits in one locked step, so a setter running meanwhile is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renlavan.Category category = mCategory;
        android.graphics.drawable.Drawable background = mBackground;
        java.lang.String categoryThumbImageGetThumbUrlCategoryJavaLangString = null;

        // 0x9 is the category bit 0x1 plus the full-invalidation bit 0x8. A null category leaves
        // the URL null.
        if ((dirtyFlags & 0x9L) != 0) {



                if (category != null) {
                    // read category.thumbUrl
                    categoryThumbImageGetThumbUrlCategoryJavaLangString = category.getThumbUrl();
                }
        }
        // 0xc is the background bit 0x4 plus 0x8. For example, a snapshot of 0x4 after
        // setBackground gives 0x4 & 0xc = 0x4, so this block runs, while 0x4 & 0x9 = 0 and the
        // block below is skipped.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, background);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Passes the URL through, null included, whenever the category or a full invalidation
            // is pending.
            com.renlavan.util.BindingUtilsKt.bindImageResource(this.categoryThumbImage, categoryThumbImageGetThumbUrlCategoryJavaLangString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
