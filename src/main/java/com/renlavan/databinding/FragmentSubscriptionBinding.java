/*
 * Declares the typed handle for R.layout.fragment_subscription. It has final fields for the
 * seventeen views the code uses, and four bindable variables (fragment, context, view model, auth
 * model) with getters and abstract setters. The static inflate and bind methods hand the layout id
 * to ViewDataBinding or DataBindingUtil. FragmentSubscriptionBindingImpl fills the view fields
 * through the protected constructor and decides how each setter affects the views.
 */
package com.renlavan.databinding;

import android.content.Context;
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
import com.renlavan.auth.AuthModel;
import com.renlavan.subscription.SubscriptionFragment;
import com.renlavan.subscription.SubscriptionModel;
import com.renlavan.subscription.views.PresetRadioGroup;

/**
 * View fields are final and non-null once constructed; the four variables stay null until their
 * setters run.
 */
public abstract class FragmentSubscriptionBinding extends ViewDataBinding {
  @NonNull
  public final Guideline baselineLeft;

  @NonNull
  public final Guideline baselineRight;

  @NonNull
  public final AppCompatImageButton close;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout dialog;

  @NonNull
  public final Guideline horizontalGuideBottom;

  @NonNull
  public final Guideline horizontalGuideTop;

  @NonNull
  public final TextView manageSubscription;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView restore;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final TextView subscribeCTA;

  @NonNull
  public final ImageView subscriptionImage;

  /**
   * A custom radio group; the subclass hides or shows it according to the view model's
   * subscription flag.
   */
  @NonNull
  public final PresetRadioGroup subscriptionRadioGroup;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView termsDetails;

  /**
   * The subclass's click handlers read this when a click happens; while it is null, clicks do
   * nothing.
   */
  @Bindable
  protected SubscriptionFragment mFragment;

  /**
   * FragmentSubscriptionBindingImpl only stores mContext and mAuthmodel; setting either sets no
   * dirty bit and requests no rebind, and no view update reads them.
   */
  @Bindable
  protected Context mContext;

  /**
   * Supplies the expiration date and the subscription flag that drive the call-to-action text, the
   * button label and the visibilities.
   */
  @Bindable
  protected SubscriptionModel mViewmodel;

  @Bindable
  protected AuthModel mAuthmodel;

  /**
   * Arguments are matched to bindings-array slots by position in the subclass, not in array order,
   * so a new view must go in at the same position in both.
   */
  protected FragmentSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline baselineLeft, Guideline baselineRight, AppCompatImageButton close,
      ConstraintLayout container, LinearLayout dialog, Guideline horizontalGuideBottom,
      Guideline horizontalGuideTop, TextView manageSubscription, TextView privacy,
      TextView restore, TextView signIn, Button subscribeButton, TextView subscribeCTA,
      ImageView subscriptionImage, PresetRadioGroup subscriptionRadioGroup, TextView terms,
      TextView termsDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baselineLeft = baselineLeft;
    this.baselineRight = baselineRight;
    this.close = close;
    this.container = container;
    this.dialog = dialog;
    this.horizontalGuideBottom = horizontalGuideBottom;
    this.horizontalGuideTop = horizontalGuideTop;
    this.manageSubscription = manageSubscription;
    this.privacy = privacy;
    this.restore = restore;
    this.signIn = signIn;
    this.subscribeButton = subscribeButton;
    this.subscribeCTA = subscribeCTA;
    this.subscriptionImage = subscriptionImage;
    this.subscriptionRadioGroup = subscriptionRadioGroup;
    this.terms = terms;
    this.termsDetails = termsDetails;
  }

  /**
   * Implemented to store the fragment and request a rebind; no view content depends on it.
   */
  public abstract void setFragment(@Nullable SubscriptionFragment fragment);

  @Nullable
  public SubscriptionFragment getFragment() {
    return mFragment;
  }

  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  public abstract void setViewmodel(@Nullable SubscriptionModel viewmodel);

  @Nullable
  public SubscriptionModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setAuthmodel(@Nullable AuthModel authmodel);

  @Nullable
  public AuthModel getAuthmodel() {
    return mAuthmodel;
  }

  /**
   * Each inflate overload ends in inflateInternal with R.layout.fragment_subscription; the
   * overloads without a component use DataBindingUtil's default.
   */
  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSubscriptionBinding>inflateInternal(inflater, R.layout.fragment_subscription, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSubscriptionBinding>inflateInternal(inflater, R.layout.fragment_subscription, null, false, component);
  }

  /**
   * For a view already inflated from fragment_subscription; the layout id tells the library which
   * binding to build.
   */
  public static FragmentSubscriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubscriptionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSubscriptionBinding)bind(component, view, R.layout.fragment_subscription);
  }
}
