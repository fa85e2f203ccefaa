/*
 * Fills in the talking-screen binding: it locates all 19 views once, then keeps messageCounter
 * showing the count held by the bound CharacterCount. A bit field, mDirtyFlags, records what
 * changed. setCharacterCount and full invalidation each set a bit, and a change reported by the
 * watched ObservableInt sets another. executeBindings takes and clears those bits under the lock.
 * When a relevant bit is set, it re-reads the count and rewrites the counter text. The fragment
 * variable is stored, but executeBindings never reads it.
 */
package com.renlavan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renlavan.BR;
import com.renlavan.R;
import com.renlavan.card.CharacterCount;
import com.renlavan.card.DeprecatedTalkiesFragment;

public class FragmentTalkingBindingImpl extends FragmentTalkingBinding {

    /**
     * No included layouts, so only the id map below drives view lookup.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array handed to the private constructor.
        // Slot 0 (the root) and slot 1 (messageCounter) are not in this map and are located
        // through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webMaxHeight, 2);
        sViewsWithIds.put(R.id.webLeftGuide, 3);
        sViewsWithIds.put(R.id.webRightGuide, 4);
        sViewsWithIds.put(R.id.thumbnail_image, 5);
        sViewsWithIds.put(R.id.web_view, 6);
        sViewsWithIds.put(R.id.previewButton, 7);
        sViewsWithIds.put(R.id.instructions, 8);
        sViewsWithIds.put(R.id.previewText, 9);
        sViewsWithIds.put(R.id.shareButton, 10);
        sViewsWithIds.put(R.id.customizations, 11);
        sViewsWithIds.put(R.id.left, 12);
        sViewsWithIds.put(R.id.right, 13);
        sViewsWithIds.put(R.id.message, 14);
        sViewsWithIds.put(R.id.enterMessageContainer, 15);
        sViewsWithIds.put(R.id.enterMessage, 16);
        sViewsWithIds.put(R.id.separator, 17);
        sViewsWithIds.put(R.id.done, 18);
    }
    /**
     * -1L sets every bit, and the constructor immediately narrows it to 0x8 through invalidateAll.
     * Bits read later: 0x1 means the count value changed, 0x4 means characterCount was replaced,
     * and 0x8 means rebind everything.
     */
    private long mDirtyFlags = -1L;
    public FragmentTalkingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the number of slots, indices 0 through 18, matching the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentTalkingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observer slot, used at index 0 for characterCount.count.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.EditText) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.TableLayout) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.webkit.WebView) bindings[6]
            );
        // Clearing the tags that were used to find the root and messageCounter frees them, and
        // setRootTag then marks the root as owned by this binding.
        this.collectionsFragment.setTag(null);
        this.messageCounter.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so messageCounter gets text even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone makes executeBindings redo every
                // binding.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits that executeBindings does not test.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by its BR id. An id this layout does not declare returns false and changes
     * nothing, while a value of the wrong type fails on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.renlavan.card.DeprecatedTalkiesFragment) variable);
        }
        else if (BR.characterCount == variableId) {
            setCharacterCount((com.renlavan.card.CharacterCount) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable DeprecatedTalkiesFragment Fragment) {
        // Only stores the fragment; no dirty bit is set and no rebind is requested.
        this.mFragment = Fragment;
    }

    @Override
    public void setCharacterCount(@Nullable CharacterCount CharacterCount) {
        // Bit 0x4 makes the next pass re-read characterCount.count and re-register on it.
        // notifyPropertyChanged lets observers of this binding see the change as well.
        this.mCharacterCount = CharacterCount;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.characterCount);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the ObservableInt registered in executeBindings, is watched.
        // Returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeCharacterCountCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCharacterCountCount(androidx.databinding.ObservableInt CharacterCountCount, int fieldId) {
        // fieldId 0 means the int value itself changed, and only then is bit 0x1 set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed together under the lock, so a change arriving during this
        // pass sets fresh bits and leads to a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt characterCountCount = null;
        int characterCountCountGet = 0;
        java.lang.String characterCountCountStringValueOfCharacterCountCount = null;
        com.renlavan.card.CharacterCount characterCount = mCharacterCount;

        // 0xd is 0x1 | 0x4 | 0x8: a count change, a new CharacterCount, or a full invalidation all
        // recompute the text.
        if ((dirtyFlags & 0xdL) != 0) {



                if (characterCount != null) {
                    // read characterCount.count
                    characterCountCount = characterCount.getCount();
                }
                // Runs even when the count is null, which moves slot 0 off any previous
                // ObservableInt so that only the current one can trigger rebinds.
                updateRegistration(0, characterCountCount);


                // A null CharacterCount or count leaves the value at 0, giving "0 Characters
                // Remaining". A count of 42 gives "42 Characters Remaining".
                if (characterCountCount != null) {
                    // read characterCount.count.get()
                    characterCountCountGet = characterCountCount.get();
                }


                // read ('' + characterCount.count.get()) + (' Characters Remaining')
                characterCountCountStringValueOfCharacterCountCount = (characterCountCountGet) + (" Characters Remaining");
        }
        // Same mask as above, so the text is written only in the pass that just recomputed it.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageCounter, characterCountCountStringValueOfCharacterCountCount);
        }
    }
}
