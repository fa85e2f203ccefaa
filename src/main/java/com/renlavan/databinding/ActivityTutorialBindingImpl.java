/*
 * Concrete tutorial binding. The constructor maps the view tree into six slots, hands the typed
 * views to the base class and prepares one click callback. Setters set a bit in mDirtyFlags and
 * request a rebind. executeBindings then snapshots and clears those bits under this object's lock.
 * It writes data.getEndTextId() to the close label when data changed or on the initial pass, and
 * attaches the click listener only on the initial pass. A click reaches _internalCallbackOnClick,
 * which calls presenter.close() if a presenter is set.
 */
package com.renlavan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renlavan.BR;
import com.renlavan.R;
import com.renlavan.generated.callback.OnClickListener;
import com.renlavan.tutorial.TutorialActivity;
import com.renlavan.tutorial.TutorialData;

public class ActivityTutorialBindingImpl extends ActivityTutorialBinding implements com.renlavan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 and 1 (the root and the close
        // label) are not listed because they are reached through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_tutorial, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.tutorial_view_pager, 4);
        sViewsWithIds.put(R.id.indicator, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback10;

    public ActivityTutorialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count, covering indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityTutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TabLayout) bindings[5]
            , (Toolbar) bindings[2]
            , (TextView) bindings[1]
            , (ViewPager) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the binding tags once the views are mapped.
        this.mboundView0.setTag(null);
        this.tutorialClose.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the initial-pass bit. It alone attaches the click listener, and it is
                // included in the 0x6 text mask.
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
        // Unknown ids return false and leave the binding unchanged. A value of the wrong type
        // throws ClassCastException here.
        if (BR.presenter == variableId) {
            setPresenter((com.renlavan.tutorial.TutorialActivity) variable);
        }
        else if (BR.data == variableId) {
            setData((com.renlavan.tutorial.TutorialData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.renlavan.tutorial.TutorialActivity Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // The 0x1 bit is never tested in executeBindings, because the presenter is only read
            // when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public void setData(@Nullable com.renlavan.tutorial.TutorialData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running during binding leaves a fresh
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // presenter
        com.renlavan.tutorial.TutorialActivity presenter = mPresenter;
        // data
        com.renlavan.tutorial.TutorialData data = mData;
        // data.endTextId
        int dataEndTextId = 0;

        // 0x6 means data changed or the initial pass. For example, after setData alone the flags
        // are 0x2, so the text is refreshed and the listener is not reattached.
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.endTextId
                    dataEndTextId = data.getEndTextId();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.tutorialClose.setText(dataEndTextId);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.tutorialClose.setOnClickListener(mCallback10);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.renlavan.tutorial.TutorialActivity presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // The presenter is read once into a local. A click with no presenter set does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.close();
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
