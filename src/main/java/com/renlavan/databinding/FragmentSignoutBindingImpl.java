/*
 * Binds fragment_signout: it finds the layout's views, attaches two click listeners once, and
 * forwards clicks on close and signOut to the current SignOutFragment. Its only state is a dirty
 * bit mask guarded by synchronized(this). Setters and invalidateAll set bits and request a rebind,
 * and executeBindings takes and clears the mask, then applies what changed. Only the full-refresh
 * bit makes executeBindings act; the fragment bit needs no view work because each click reads
 * mFragment at the moment it happens.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavan.BR;
import com.renlavan.R;

public class FragmentSignoutBindingImpl extends FragmentSignoutBinding implements com.renlavan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 10 of the bindings array are views found by id; slots 0 to 2 hold the root,
        // signOut and close.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.subscription_image, 5);
        sViewsWithIds.put(R.id.subscribeCTA, 6);
        sViewsWithIds.put(R.id.signOutDescription, 7);
        sViewsWithIds.put(R.id.horizontalGuideBottom, 8);
        sViewsWithIds.put(R.id.left, 9);
        sViewsWithIds.put(R.id.right, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    /**
     * mapBindings walks root and fills an 11-slot array, indexes 0 to 10, before the private
     * constructor casts each slot to its view type.
     */
    public FragmentSignoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSignoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            );
        // mapBindings has already used these tags to locate the views; clearing them and then
        // calling setRootTag leaves root tagged with this binding, so a later lookup from that
        // view returns it.
        this.close.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.signOut.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.renlavan.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.renlavan.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value of mDirtyFlags with bit 0x2, so the first
        // executeBindings attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x2 alone already covers every view update
                // this class makes.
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
        // Returns false for any id other than BR.fragment, so a caller setting variables by id can
        // tell that this layout lacks that variable.
        boolean variableSet = true;
        // fragment
        if (BR.fragment == variableId) {
            setFragment((com.renlavan.auth.SignOutFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.renlavan.auth.SignOutFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 records the change, but executeBindings never tests it, so the rebind leaves
            // the views as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields: nothing is registered, so no change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a setter that runs while views are being
        // updated marks a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renlavan.auth.SignOutFragment fragment = mFragment;
        // Only a full refresh attaches listeners; after the constructor's invalidateAll they stay
        // attached.
        if ((dirtyFlags & 0x2L) != 0) {

            this.close.setOnClickListener(mCallback9);
            this.signOut.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mFragment to a local before the null check, so a concurrent setFragment
        // cannot change it between the check and the call; with no fragment set, a click does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                com.renlavan.auth.SignOutFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.signOut();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.renlavan.auth.SignOutFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.close();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
