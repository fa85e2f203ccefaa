/*
 * Declares the view references and the bindable model for the edit-message layout, leaving
 * setModel to a concrete subclass that ties the views to the model. The static inflate methods
 * build the binding by inflating R.layout.fragment_selfies_edit_message through
 * ViewDataBinding.inflateInternal. The bind methods wrap a view tree that was already inflated
 * from that layout. Overloads taking no component fill in DataBindingUtil.getDefaultComponent and
 * then delegate to the component-taking overloads.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavan.R;
import com.renlavan.card.selfies.CustomizationModel;

public abstract class FragmentSelfiesEditMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView chooseMessage;

  @NonNull
  public final Guideline contentLeftGuide;

  @NonNull
  public final Guideline contentRightGuide;

  @NonNull
  public final ConstraintLayout controls;

  @NonNull
  public final ConstraintLayout customizations;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final ConstraintLayout keyboardOptionsBar;

  @NonNull
  public final Guideline left;

  @NonNull
  public final EditText message;

  @NonNull
  public final Guideline messageBottom;

  @NonNull
  public final TextView next;

  @NonNull
  public final ConstraintLayout personalizeMessageRoot;

  @NonNull
  public final Guideline right;

  @NonNull
  public final Button selectVoice;

  @NonNull
  public final Guideline separator;

  @NonNull
  public final Guideline webLeftGuide;

  @NonNull
  public final Guideline webRightGuide;

  /**
   * Holds the last model given to setModel; getModel and the subclass's binding pass read it. It
   * is null until a model is set.
   */
  @Bindable
  protected CustomizationModel mModel;

  /**
   * Views arrive in the order the subclass casts them out of its bindings array, so both sides
   * must change together. _localFieldCount tells the base class how many observable slots to keep
   * for registration.
   */
  protected FragmentSelfiesEditMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView chooseMessage, Guideline contentLeftGuide,
      Guideline contentRightGuide, ConstraintLayout controls, ConstraintLayout customizations,
      TextView instructions, ConstraintLayout keyboardOptionsBar, Guideline left, EditText message,
      Guideline messageBottom, TextView next, ConstraintLayout personalizeMessageRoot,
      Guideline right, Button selectVoice, Guideline separator, Guideline webLeftGuide,
      Guideline webRightGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooseMessage = chooseMessage;
    this.contentLeftGuide = contentLeftGuide;
    this.contentRightGuide = contentRightGuide;
    this.controls = controls;
    this.customizations = customizations;
    this.instructions = instructions;
    this.keyboardOptionsBar = keyboardOptionsBar;
    this.left = left;
    this.message = message;
    this.messageBottom = messageBottom;
    this.next = next;
    this.personalizeMessageRoot = personalizeMessageRoot;
    this.right = right;
    this.selectVoice = selectVoice;
    this.separator = separator;
    this.webLeftGuide = webLeftGuide;
    this.webRightGuide = webRightGuide;
  }

  /**
   * Implementations must store the model and schedule a rebind so the views pick up its current
   * values.
   */
  public abstract void setModel(@Nullable CustomizationModel model);

  /**
   * Returns null before any model is set, or after null was set.
   */
  @Nullable
  public CustomizationModel getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component, then follows the single-argument component overload, so no
   * parent is involved.
   */
  @NonNull
  public static FragmentSelfiesEditMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * parent may be null. When attachToParent is true, the inflated root is added to parent;
   * otherwise parent only supplies layout parameters.
   */
  @NonNull
  public static FragmentSelfiesEditMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelfiesEditMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout resource id fixed here decides which view tree is inflated; the returned object
    // is this type's concrete binding for that tree.
    return ViewDataBinding.<FragmentSelfiesEditMessageBinding>inflateInternal(inflater, R.layout.fragment_selfies_edit_message, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  @Deprecated
  public static FragmentSelfiesEditMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSelfiesEditMessageBinding>inflateInternal(inflater, R.layout.fragment_selfies_edit_message, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_selfies_edit_message, because that
   * fixed layout id is what bind receives.
   */
  public static FragmentSelfiesEditMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelfiesEditMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSelfiesEditMessageBinding)bind(component, view, R.layout.fragment_selfies_edit_message);
  }
}
