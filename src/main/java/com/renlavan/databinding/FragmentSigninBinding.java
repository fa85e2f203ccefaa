/*
 * Holds typed references to the sign-in layout's views, plus a bindable SignInFragment variable
 * whose setter a concrete subclass supplies. The static inflate methods create the binding by
 * inflating R.layout.fragment_signin through ViewDataBinding.inflateInternal. The bind methods
 * wrap a view tree already inflated from that layout. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent to the overloads that take one.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renlavan.R;
import com.renlavan.auth.SignInFragment;

public abstract class FragmentSigninBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton close;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout dialog;

  @NonNull
  public final EditText emailAddress;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView forgot;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView signInDescription;

  /**
   * Holds the fragment last passed to setFragment; it is null until one is set.
   */
  @Bindable
  protected SignInFragment mFragment;

  /**
   * Views arrive in the order the subclass casts them out of its bindings array, so both must be
   * kept in step. _localFieldCount is the number of observable slots the base class keeps.
   */
  protected FragmentSigninBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton close, ConstraintLayout container, LinearLayout dialog,
      EditText emailAddress, TextView emailLabel, TextView forgot, TextInputEditText password,
      TextView passwordLabel, TextInputLayout passwordLayout, Button signInButton,
      TextView signInDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.container = container;
    this.dialog = dialog;
    this.emailAddress = emailAddress;
    this.emailLabel = emailLabel;
    this.forgot = forgot;
    this.password = password;
    this.passwordLabel = passwordLabel;
    this.passwordLayout = passwordLayout;
    this.signInButton = signInButton;
    this.signInDescription = signInDescription;
  }

  /**
   * Implementations must store the fragment and schedule a rebind.
   */
  public abstract void setFragment(@Nullable SignInFragment fragment);

  /**
   * Returns null until a fragment is set, or after null was set.
   */
  @Nullable
  public SignInFragment getFragment() {
    return mFragment;
  }

  /**
   * Uses the default component and inflates with no parent.
   */
  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * parent may be null. When attachToParent is true, the inflated root is added to parent;
   * otherwise parent only supplies layout parameters.
   */
  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The fixed layout id here selects the view tree to inflate; the call returns this type's
    // concrete binding for it.
    return ViewDataBinding.<FragmentSigninBinding>inflateInternal(inflater, R.layout.fragment_signin, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  @Deprecated
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSigninBinding>inflateInternal(inflater, R.layout.fragment_signin, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_signin, since that layout id is
   * what bind receives.
   */
  public static FragmentSigninBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSigninBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSigninBinding)bind(component, view, R.layout.fragment_signin);
  }
}
