/*
 * Defines the typed handle for the R.layout.fragment_signout view tree. It holds one final field
 * per view the code needs, plus a SignOutFragment variable that click handling reads. Callers get
 * an instance from inflate or bind, which pass the layout id to ViewDataBinding or
 * DataBindingUtil. FragmentSignoutBindingImpl is the subclass that fills the fields through the
 * protected constructor and implements setFragment.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavan.R;
import com.renlavan.auth.SignOutFragment;

/**
 * Abstract so that variable storage and rebinding live in the subclass; the view fields are final
 * and set once in the constructor, so they stay valid for the life of the binding.
 */
public abstract class FragmentSignoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton close;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout dialog;

  @NonNull
  public final Guideline horizontalGuideBottom;

  @NonNull
  public final Guideline left;

  @NonNull
  public final Guideline right;

  @NonNull
  public final Button signOut;

  @NonNull
  public final TextView signOutDescription;

  @NonNull
  public final TextView subscribeCTA;

  @NonNull
  public final ImageView subscriptionImage;

  /**
   * Changed only through setFragment; null is allowed, and while it is null the click handlers do
   * nothing.
   */
  @Bindable
  protected SignOutFragment mFragment;

  /**
   * The subclass passes views already cast from its bindings array; _localFieldCount is the number
   * of observer slots it uses, which is zero for this layout.
   */
  protected FragmentSignoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton close, ConstraintLayout container, LinearLayout dialog,
      Guideline horizontalGuideBottom, Guideline left, Guideline right, Button signOut,
      TextView signOutDescription, TextView subscribeCTA, ImageView subscriptionImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.container = container;
    this.dialog = dialog;
    this.horizontalGuideBottom = horizontalGuideBottom;
    this.left = left;
    this.right = right;
    this.signOut = signOut;
    this.signOutDescription = signOutDescription;
    this.subscribeCTA = subscribeCTA;
    this.subscriptionImage = subscriptionImage;
  }

  /**
   * Implemented to store the fragment, mark it dirty and request a rebind.
   */
  public abstract void setFragment(@Nullable SignOutFragment fragment);

  @Nullable
  public SignOutFragment getFragment() {
    return mFragment;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false, root only supplies layout
   * parameters and the returned root view is not added to it.
   */
  @NonNull
  public static FragmentSignoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSignoutBinding>inflateInternal(inflater, R.layout.fragment_signout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is detached and gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static FragmentSignoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSignoutBinding>inflateInternal(inflater, R.layout.fragment_signout, null, false, component);
  }

  /**
   * For a view already inflated from fragment_signout; the layout id tells the library which
   * binding to build for it.
   */
  public static FragmentSignoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSignoutBinding)bind(component, view, R.layout.fragment_signout);
  }
}
