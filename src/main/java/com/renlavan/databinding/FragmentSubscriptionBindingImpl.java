/*
 * Binds fragment_subscription: it finds the layout's views, wires seven click listeners to
 * SubscriptionFragment actions, and keeps the button label, visibilities and call-to-action text
 * in step with a SubscriptionModel. Its state is one dirty mask guarded by synchronized(this).
 * Variable setters, invalidateAll and the two observed fields set bits and request a rebind.
 * executeBindings takes and clears the mask, recomputes only the values whose inputs changed and
 * writes them to the views. The model's expiration and isSubscribed fields are watched through
 * observer slots 0 and 1, re-registered on each pass, so replacing the model or changing either
 * field updates the screen.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavan.BR;
import com.renlavan.R;

public class FragmentSubscriptionBindingImpl extends FragmentSubscriptionBinding implements com.renlavan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 10 to 17 are views found by id; slots 0 to 9 hold the root and the views that get
        // bindings or listeners.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog, 10);
        sViewsWithIds.put(R.id.container, 11);
        sViewsWithIds.put(R.id.subscription_image, 12);
        sViewsWithIds.put(R.id.horizontalGuideTop, 13);
        sViewsWithIds.put(R.id.horizontalGuideBottom, 14);
        sViewsWithIds.put(R.id.baseline_left, 15);
        sViewsWithIds.put(R.id.baseline_right, 16);
        sViewsWithIds.put(R.id.terms_details, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * 18 is the array size, one slot for each index from 0 to 17.
     */
    public FragmentSubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observer slots 0 and 1 for the model's expiration and isSubscribed
        // fields, matching the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (com.renlavan.subscription.views.PresetRadioGroup) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the tags mapBindings used to find these views, then setRootTag stores this
        // binding on root.
        this.close.setTag(null);
        this.manageSubscription.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.privacy.setTag(null);
        this.restore.setTag(null);
        this.signIn.setTag(null);
        this.subscribeButton.setTag(null);
        this.subscribeCTA.setTag(null);
        this.subscriptionRadioGroup.setTag(null);
        this.terms.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.renlavan.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.renlavan.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.renlavan.generated.callback.OnClickListener(this, 2);
        mCallback7 = new com.renlavan.generated.callback.OnClickListener(this, 7);
        mCallback5 = new com.renlavan.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.renlavan.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.renlavan.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value of the mask with 0x40, which executeBindings treats as
        // a full refresh.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough, because every mask tested in executeBindings (0x63, 0x61,
                // 0x62, 0x40) includes it.
                mDirtyFlags = 0x40L;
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
        // Dispatches by BR id to the typed setter; an id this layout does not declare changes
        // nothing and returns false.
        boolean variableSet = true;
        // fragment
        if (BR.fragment == variableId) {
            setFragment((com.renlavan.subscription.SubscriptionFragment) variable);
        }
        // context
        else if (BR.context == variableId) {
            setContext((android.content.Context) variable);
        }
        // authmodel
        else if (BR.authmodel == variableId) {
            setAuthmodel((com.renlavan.auth.AuthModel) variable);
        }
        // viewmodel
        else if (BR.viewmodel == variableId) {
            setViewmodel((com.renlavan.subscription.SubscriptionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.renlavan.subscription.SubscriptionFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x4 is in none of executeBindings' masks, so this rebind changes no view; the
            // new fragment takes effect on the next click.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    /**
     * Stores the value only: no dirty bit, no notification and no rebind.
     */
    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
    }
    public void setAuthmodel(@Nullable com.renlavan.auth.AuthModel Authmodel) {
        this.mAuthmodel = Authmodel;
    }
    public void setViewmodel(@Nullable com.renlavan.subscription.SubscriptionModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        // Bit 0x20 makes the next pass reread both observed fields from the new model and move
        // slots 0 and 1 onto them, so the old model's fields stop triggering rebinds.
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true tells
        // ViewDataBinding to request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelExpiration((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
            case 1 :
                return onChangeViewmodelIsSubscribed((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Any fieldId other than 0 is ignored and returns false, so no rebind follows.
     */
    private boolean onChangeViewmodelExpiration(androidx.databinding.ObservableField<java.util.Date> ViewmodelExpiration, int fieldId) {
        // 0 is the id for "all properties"
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelIsSubscribed(androidx.databinding.ObservableBoolean ViewmodelIsSubscribed, int fieldId) {
        // 0 is the id for "all properties"
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 makes the next pass recompute only the values derived from
                    // isSubscribed.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask under the lock; a change that arrives while views are being
        // written sets fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views only when the matching write block below runs, and that
        // block's mask equals the one guarding their computation, so a skipped computation is
        // never written.
        boolean viewmodelIsSubscribedGet = false;
        int viewmodelIsSubscribedViewVISIBLEViewGONE = 0;
        int viewmodelIsSubscribedViewGONEViewVISIBLE = 0;
        int viewmodelIsSubscribedSubscribedButtonSubscribeToRenlavan = 0;
        java.util.Date viewmodelExpirationGet = null;
        com.renlavan.subscription.SubscriptionFragment fragment = mFragment;
        com.renlavan.subscription.SubscriptionModel viewmodel = mViewmodel;
        androidx.databinding.ObservableBoolean viewmodelIsSubscribed = null;
        androidx.databinding.ObservableField<java.util.Date> viewmodelExpiration = null;

        // 0x63 covers every input of these values: the two fields (0x1, 0x2), the model itself
        // (0x20) and a full refresh (0x40).
        if ((dirtyFlags & 0x63L) != 0) {
            // Example: only the expiration field changes, so the mask is 0x1; this block runs, the
            // 0x62 block is skipped, and later only bindExpiration is called.
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.expiration
                    viewmodelExpiration = viewmodel.getExpiration();
                }
                // Registers slot 0 on the current field, or clears it when the value is null, so
                // later changes to the date reach onChangeViewmodelExpiration.
                updateRegistration(0, viewmodelExpiration);


                // A null viewmodel or null field leaves the date null, and that null is passed on
                // to bindExpiration.
                if (viewmodelExpiration != null) {
                    // read viewmodel.expiration.get()
                    viewmodelExpirationGet = viewmodelExpiration.get();
                }
            }
            if((dirtyFlags & 0x62L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.isSubscribed
                    viewmodelIsSubscribed = viewmodel.isSubscribed();
                }
                // Slot 1 follows the current isSubscribed field the same way; a null model or null
                // field leaves the flag false.
                updateRegistration(1, viewmodelIsSubscribed);


                if (viewmodelIsSubscribed != null) {
                    // read viewmodel.isSubscribed.get()
                    viewmodelIsSubscribedGet = viewmodelIsSubscribed.get();
                }
                // Example: true gives manageSubscription VISIBLE, signIn and the radio group GONE,
                // and label R.string.subscribed_button; false gives the reverse and
                // R.string.subscribe_to_renlavan.
                if(viewmodelIsSubscribedGet) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                    viewmodelIsSubscribedViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    viewmodelIsSubscribedViewGONEViewVISIBLE = android.view.View.GONE;
                    viewmodelIsSubscribedSubscribedButtonSubscribeToRenlavan = R.string.subscribed_button;
                } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                    viewmodelIsSubscribedViewVISIBLEViewGONE = android.view.View.GONE;
                    viewmodelIsSubscribedViewGONEViewVISIBLE = android.view.View.VISIBLE;
                    viewmodelIsSubscribedSubscribedButtonSubscribeToRenlavan = R.string.subscribe_to_renlavan;
                }
            }
        }
        // Listeners are attached only on a full refresh; they read the fragment and model when a
        // click happens, so other changes never need to reattach them.
        if ((dirtyFlags & 0x40L) != 0) {

            this.close.setOnClickListener(mCallback7);
            this.manageSubscription.setOnClickListener(mCallback2);
            this.privacy.setOnClickListener(mCallback5);
            this.restore.setOnClickListener(mCallback4);
            this.signIn.setOnClickListener(mCallback1);
            this.subscribeButton.setOnClickListener(mCallback3);
            this.terms.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // signIn and the radio group take the same value, so they are always shown or hidden
            // together, opposite to manageSubscription.
            this.manageSubscription.setVisibility(viewmodelIsSubscribedViewVISIBLEViewGONE);
            this.signIn.setVisibility(viewmodelIsSubscribedViewGONEViewVISIBLE);
            this.subscribeButton.setText(viewmodelIsSubscribedSubscribedButtonSubscribeToRenlavan);
            this.subscriptionRadioGroup.setVisibility(viewmodelIsSubscribedViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // bindExpiration receives the text view and the date; the date is null when there is
            // no model, no field or no stored value.
            com.renlavan.util.BindingUtilsKt.bindExpiration(this.subscribeCTA, viewmodelExpirationGet);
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
                com.renlavan.subscription.SubscriptionFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.launchSignIn();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.renlavan.subscription.SubscriptionFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.launchManageSub();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment
                com.renlavan.subscription.SubscriptionFragment fragment = mFragment;
                // viewmodel
                com.renlavan.subscription.SubscriptionModel viewmodel = mViewmodel;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;



                // This case depends on both variables: with no model or no isSubscribed field,
                // nothing happens even when a fragment is set.
                fragmentJavaLangObjectNull = (fragment) != (null);
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    // The flag is read at click time, not taken from the last bind, so the action
                    // follows the current state even before a pending rebind updates the label.
                    androidx.databinding.ObservableBoolean viewmodelIsSubscribed = viewmodel.isSubscribed();
                    if (viewmodelIsSubscribed != null) {

                        // close when already subscribed, otherwise start the purchase
                        if (viewmodelIsSubscribed.get()) {
                            if (fragmentJavaLangObjectNull) {
                                fragment.close();
                            }
                        } else {
                            if (fragmentJavaLangObjectNull) {
                                fragment.subscriptionClicked();
                            }
                        }
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // fragment
                com.renlavan.subscription.SubscriptionFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.restorePurchases();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // fragment
                com.renlavan.subscription.SubscriptionFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.launchPrivacy();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // fragment
                com.renlavan.subscription.SubscriptionFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.launchTerms();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // fragment
                com.renlavan.subscription.SubscriptionFragment fragment = mFragment;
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
        flag 0 (0x1L): viewmodel.expiration
        flag 1 (0x2L): viewmodel.isSubscribed
        flag 2 (0x4L): fragment
        flag 5 (0x20L): viewmodel
        flag 6 (0x40L): null
        flags 7-12 (0x80L-0x1000L): viewmodel.isSubscribed.get() branches
    flag mapping end*/
}
