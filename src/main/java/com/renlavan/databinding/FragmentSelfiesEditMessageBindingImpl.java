/*
 * Keeps the message EditText text and the selectVoice button label equal to the model's
 * selectedMessage and selectedVoice ObservableField strings. setModel raises the model bit and
 * requests a rebind. A field change raises its own bit and returns true so the base class
 * schedules one. executeBindings takes and clears the bits under the lock and re-reads only the
 * fields those bits cover. It then moves the field listeners onto the current fields and writes
 * the strings into the views. The flag table closing the class names the four bits.
 */
package com.renlavan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlavan.BR;
import com.renlavan.R;

public class FragmentSelfiesEditMessageBindingImpl extends FragmentSelfiesEditMessageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 to 2 are absent here: the root, message and selectVoice, which the constructor
        // later un-tags. All other views are looked up by these ids.
        sViewsWithIds.put(R.id.webLeftGuide, 3);
        sViewsWithIds.put(R.id.webRightGuide, 4);
        sViewsWithIds.put(R.id.contentLeftGuide, 5);
        sViewsWithIds.put(R.id.contentRightGuide, 6);
        sViewsWithIds.put(R.id.instructions, 7);
        sViewsWithIds.put(R.id.customizations, 8);
        sViewsWithIds.put(R.id.left, 9);
        sViewsWithIds.put(R.id.right, 10);
        sViewsWithIds.put(R.id.controls, 11);
        sViewsWithIds.put(R.id.messageBottom, 12);
        sViewsWithIds.put(R.id.next, 13);
        sViewsWithIds.put(R.id.chooseMessage, 14);
        sViewsWithIds.put(R.id.separator, 15);
        sViewsWithIds.put(R.id.keyboardOptionsBar, 16);
    }

    public FragmentSelfiesEditMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots cover indices 0 through 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSelfiesEditMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives slot 0 to selectedVoice and slot 1 to selectedMessage.
        // These are the ids used by updateRegistration and switched on in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.EditText) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            );
        // Clears the tags of the three views not listed in sViewsWithIds before the root tag is
        // set.
        this.message.setTag(null);
        this.personalizeMessageRoot.setTag(null);
        this.selectVoice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies inside both masks, 0xd and 0xe, so the next pass reads and writes
                // both texts no matter what else was pending.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.model is accepted. Any other id returns false and changes nothing.
        if (BR.model == variableId) {
            setModel((com.renlavan.card.selfies.CustomizationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renlavan.card.selfies.CustomizationModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x4 is also inside both masks, so a new model, even a null one, makes both
            // fields be read and re-registered.
            mDirtyFlags |= 0x4L;
        }
        // Notifies callbacks registered on this binding for the model property before the views
        // themselves are refreshed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for selectedVoice, 1 for
        // selectedMessage. Any other slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeModelSelectedVoice((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelSelectedMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelSelectedVoice(androidx.databinding.ObservableField<java.lang.String> ModelSelectedVoice, int fieldId) {
        // fieldId 0 is the whole-value change ObservableField.set reports, and returning true has
        // the base class schedule executeBindings. Example: setting selectedVoice raises 0x1,
        // which meets only mask 0xd, so only the selectVoice label is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSelectedMessage(androidx.databinding.ObservableField<java.lang.String> ModelSelectedMessage, int fieldId) {
        // Mirrors the voice handler with bit 0x2, which meets only mask 0xe, so only the message
        // text is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then zeroing inside the lock means a change arriving during this pass sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelSelectedMessageGet = null;
        java.lang.String modelSelectedVoiceGet = null;
        // mModel is read once so both branches work on the same model, even if setModel runs
        // meanwhile.
        com.renlavan.card.selfies.CustomizationModel model = mModel;
        androidx.databinding.ObservableField<java.lang.String> modelSelectedVoice = null;
        androidx.databinding.ObservableField<java.lang.String> modelSelectedMessage = null;

        // 0xf covers all four bits; when none is set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is selectedVoice (0x1), model (0x4) and invalidate-all (0x8).
            if ((dirtyFlags & 0xdL) != 0) {


                if (model != null) {
                    // read model.selectedVoice
                    modelSelectedVoice = model.getSelectedVoice();
                }
                // Moves slot 0's listener to the current field. With a null model it passes null,
                // which drops the listener from the previous field.
                updateRegistration(0, modelSelectedVoice);


                if (modelSelectedVoice != null) {
                    // read model.selectedVoice.get()
                    modelSelectedVoiceGet = modelSelectedVoice.get();
                }
            }
            // 0xe is selectedMessage (0x2), model (0x4) and invalidate-all (0x8).
            if ((dirtyFlags & 0xeL) != 0) {


                    if (model != null) {
                        // read model.selectedMessage
                        modelSelectedMessage = model.getSelectedMessage();
                    }
                    // Same as slot 0 but for the message field, so later edits to selectedMessage
                    // reach onChangeModelSelectedMessage.
                    updateRegistration(1, modelSelectedMessage);


                    if (modelSelectedMessage != null) {
                        // read model.selectedMessage.get()
                        modelSelectedMessageGet = modelSelectedMessage.get();
                    }
            }
        }
        // Uses the same mask as the read, so the text is written only on passes that just fetched
        // it. A null model or field leaves null to write.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, modelSelectedMessageGet);
        }
        // A bit outside 0xd, such as a lone 0x2, leaves the button label untouched.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectVoice, modelSelectedVoiceGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.selectedVoice
        flag 1 (0x2L): model.selectedMessage
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
