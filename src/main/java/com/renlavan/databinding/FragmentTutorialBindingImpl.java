/*
 * Fills in the tutorial binding: it finds the ten views once, then copies the title, description
 * and image resource ids from the bound TutorialData into the three content views. Only setData
 * and full invalidation set the bits that executeBindings tests, so presenter and context are
 * stored but never cause a rebind. executeBindings takes and clears mDirtyFlags under the lock.
 * When the data or invalidation bit is set, it reads all three ids, hides the description when its
 * id is 0, and passes each id to the resource binders in BindingUtilsKt.
 */
package com.renlavan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.renlavan.BR;
import com.renlavan.R;
import com.renlavan.tutorial.TutorialData;
import com.renlavan.tutorial.TutorialFragment;

public class FragmentTutorialBindingImpl extends FragmentTutorialBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the six Guidelines are located by id, at slots 4 through 9. Slots 0 to 3 (root,
        // image, title, description) are found through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topGuideline, 4);
        sViewsWithIds.put(R.id.leftMargin, 5);
        sViewsWithIds.put(R.id.rightMargin, 6);
        sViewsWithIds.put(R.id.middleGuide, 7);
        sViewsWithIds.put(R.id.middleGuideText, 8);
        sViewsWithIds.put(R.id.bottomGuide, 9);
    }
    /**
     * The root layout, held here because the parent class has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bits used: 0x2 means data was replaced and 0x8 means rebind everything. During a pass, 0x10
     * and 0x20 are set on the local copy to record which visibility branch was taken.
     */
    private long mDirtyFlags = -1L;
    public FragmentTutorialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots, indices 0 through 9, cover the root, the three content views and the six
        // Guidelines.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentTutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observer slots: nothing here watches an observable field, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that located the four bound views, then tags the root as belonging to
        // this binding.
        this.mboundView0.setTag(null);
        this.tutorialDescription.setTag(null);
        this.tutorialImage.setTag(null);
        this.tutorialTitle.setTag(null);
        setRootTag(root);
        // Forces the first full pass, so the content views are set even before setData is called.
        invalidateAll();
    }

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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false. Known ids are cast to the variable's type, so an object of the
        // wrong type fails on the cast.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.renlavan.tutorial.TutorialFragment) variable);
        }
        else if (BR.data == variableId) {
            setData((com.renlavan.tutorial.TutorialData) variable);
        }
        else if (BR.context == variableId) {
            setContext((androidx.fragment.app.FragmentActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable TutorialFragment Presenter) {
        // Stored only: no dirty bit is set, no rebind is requested, and executeBindings never
        // reads it.
        this.mPresenter = Presenter;
    }

    @Override
    public void setData(@Nullable TutorialData Data) {
        // Bit 0x2 makes the next pass re-read all three ids from the new data.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void setContext(@Nullable FragmentActivity Context) {
        this.mContext = Context;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int fragmentDataDescriptionId = 0;
        int fragmentDataImageId = 0;
        int fragmentDataTitleId = 0;
        com.renlavan.tutorial.TutorialData data = mData;
        boolean fragmentDataDescriptionId0 = false;
        int fragmentDataDescriptionIdGoneTutorialDescriptionAndroidViewViewGONEAndroidViewViewVISIBLE = 0;

        // 0xa is 0x2 | 0x8, so either new data or a full invalidation refreshes all three views.
        if ((dirtyFlags & 0xaL) != 0) {



                // With null data, all three ids stay 0, so the description ends up hidden.
                if (data != null) {
                    // read data.titleId
                    fragmentDataTitleId = data.getTitleId();
                    // read data.descriptionId
                    fragmentDataDescriptionId = data.getDescriptionId();
                    // read data.imageId
                    fragmentDataImageId = data.getImageId();
                }


                // read data.descriptionId == 0
                fragmentDataDescriptionId0 = (fragmentDataDescriptionId) == (0);
            if((dirtyFlags & 0xaL) != 0) {
                // Example: descriptionId 0 takes this branch and yields View.GONE, while any other
                // id, such as 5, yields View.VISIBLE.
                if(fragmentDataDescriptionId0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read data.descriptionId == 0 ? View.GONE : View.VISIBLE
                fragmentDataDescriptionIdGoneTutorialDescriptionAndroidViewViewGONEAndroidViewViewVISIBLE = ((fragmentDataDescriptionId0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The visibility is applied first, and the description binder still receives the id
            // even when it is 0 and the view is hidden.
            this.tutorialDescription.setVisibility(fragmentDataDescriptionIdGoneTutorialDescriptionAndroidViewViewGONEAndroidViewViewVISIBLE);
            com.renlavan.util.BindingUtilsKt.bindStringResource(this.tutorialDescription, fragmentDataDescriptionId);
            com.renlavan.util.BindingUtilsKt.bindImageResource(this.tutorialImage, fragmentDataImageId);
            com.renlavan.util.BindingUtilsKt.bindStringResource(this.tutorialTitle, fragmentDataTitleId);
        }
    }
}
