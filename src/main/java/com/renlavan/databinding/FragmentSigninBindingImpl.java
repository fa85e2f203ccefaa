/*
 * Binds the sign-in layout and routes clicks on forgot, signInButton and close to the fragment
 * variable. The constructor creates three OnClickListener objects, each carrying a source id. They
 * are installed on the views only on a pass that carries the invalidate-all bit. A click comes
 * back through _internalCallbackOnClick, which reads mFragment at that moment. Because the
 * fragment is looked up per click, replacing it needs no reinstall, and clicks made while it is
 * null do nothing.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavan.BR;
import com.renlavan.R;

public class FragmentSigninBindingImpl extends FragmentSigninBinding implements com.renlavan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 to 3 are not in the map: the root, forgot, signInButton and close. The
        // constructor clears their tags after mapping.
        sViewsWithIds.put(R.id.dialog, 4);
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.emailLabel, 6);
        sViewsWithIds.put(R.id.email_address, 7);
        sViewsWithIds.put(R.id.passwordLabel, 8);
        sViewsWithIds.put(R.id.passwordLayout, 9);
        sViewsWithIds.put(R.id.password, 10);
        sViewsWithIds.put(R.id.signInDescription, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentSigninBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots cover indices 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSigninBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, so onFieldChange is never reached with a registered slot.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[11]
            );
        this.close.setTag(null);
        this.forgot.setTag(null);
        // The root RelativeLayout has no field in the superclass, so this class keeps its own
        // reference.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.signInButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.renlavan.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.renlavan.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.renlavan.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit executeBindings acts on, so a pass after this reinstalls
                // the three click listeners.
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
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.renlavan.auth.SignInFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.renlavan.auth.SignInFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 schedules a rebind, but executeBindings has no step for it. The click
            // handlers read mFragment directly, so storing it is enough.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renlavan.auth.SignInFragment fragment = mFragment;
        // Listeners are installed only when the invalidate-all bit is set, not on fragment
        // changes, because they hold no fragment reference.
        if ((dirtyFlags & 0x2L) != 0) {

            this.close.setOnClickListener(mCallback3);
            this.forgot.setOnClickListener(mCallback1);
            this.signInButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Example: tapping forgot fires mCallback1, so sourceId is 1 and launchForgotPassword
        // runs. Id 2 comes from signInButton and calls submit, and id 3 from close calls close.
        // Any other id does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull1 = false;
                // fragment
                com.renlavan.auth.SignInFragment fragment1 = mFragment;


                fragmentJavaLangObjectNull1 = (fragment1) != (null);
                // With no fragment set, the sign-in click is dropped without error.
                if (fragmentJavaLangObjectNull1) {


                    fragment1.submit();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull1 = false;
                // fragment
                com.renlavan.auth.SignInFragment fragment1 = mFragment;


                fragmentJavaLangObjectNull1 = (fragment1) != (null);
                // A null fragment here means the close tap has no effect.
                if (fragmentJavaLangObjectNull1) {


                    fragment1.close();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // fragment
                com.renlavan.auth.SignInFragment fragment1 = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull1 = false;


                fragmentJavaLangObjectNull1 = (fragment1) != (null);
                // A null fragment here means the forgot-password tap has no effect.
                if (fragmentJavaLangObjectNull1) {



                    fragment1.launchForgotPassword();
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
