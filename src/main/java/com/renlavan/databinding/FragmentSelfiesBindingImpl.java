/*
 * Wraps the inflated selfies fragment layout: each of its views goes to the superclass constructor
 * as a typed reference, and a fragment variable is stored alongside them. No view property depends
 * on any variable, so executeBindings has nothing to write and only clears the dirty flags. The
 * flags only report pending work through hasPendingBindings. Construction maps the view tree once,
 * clears the root tag and schedules one initial rebind.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavan.BR;
import com.renlavan.R;

public class FragmentSelfiesBindingImpl extends FragmentSelfiesBinding  {

    /**
     * Stays null because no included layouts are resolved while mapping this view tree.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings. Slot 0 is not in the
        // map and is the view passed as container.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webMaxHeight, 1);
        sViewsWithIds.put(R.id.selfiesRoot, 2);
        sViewsWithIds.put(R.id.webLeftGuide, 3);
        sViewsWithIds.put(R.id.webRightGuide, 4);
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.web, 6);
        sViewsWithIds.put(R.id.lip_sync_chooser, 7);
        sViewsWithIds.put(R.id.panelTop, 8);
        sViewsWithIds.put(R.id.back, 9);
        sViewsWithIds.put(R.id.controlBar, 10);
        sViewsWithIds.put(R.id.controlBarTitle, 11);
        sViewsWithIds.put(R.id.navPrevious, 12);
        sViewsWithIds.put(R.id.navNext, 13);
        sViewsWithIds.put(R.id.controlBarSeparator, 14);
        sViewsWithIds.put(R.id.controlBarAction, 15);
        sViewsWithIds.put(R.id.optionPicker, 16);
        sViewsWithIds.put(R.id.shareGuide, 17);
        sViewsWithIds.put(R.id.snackbarGuide, 18);
    }

    public FragmentSelfiesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count, one more than the highest index 18 in sViewsWithIds, so every
        // mapped view has a place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentSelfiesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields because nothing is observed. Each index must match
        // sViewsWithIds or a cast lands on the wrong view; for example, bindings[6] is the WebView
        // stored under R.id.web.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[12]
            , (com.renlavan.card.selfies.OptionPicker) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TableLayout) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.webkit.WebView) bindings[6]
            );
        // Clears the tag the root view carried for mapping before setRootTag attaches this binding
        // to it.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the starting all-ones value becomes just 0x2 and
                // hasPendingBindings stays true until the first executeBindings.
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
        // Any variable id other than BR.fragment falls through and is reported back as not
        // handled.
        if (BR.fragment == variableId) {
            setFragment((com.renlavan.card.selfies.TalkingRenlaVanFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only. It sets no dirty bit, sends no notification and requests no
     * rebind, since executeBindings reads no variable.
     */
    public void setFragment(@Nullable com.renlavan.card.selfies.TalkingRenlaVanFragment Fragment) {
        this.mFragment = Fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass: no view is touched, and afterwards hasPendingBindings
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
