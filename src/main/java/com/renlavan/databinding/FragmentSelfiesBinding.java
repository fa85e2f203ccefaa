/*
 * Binds the fragment_selfies layout. Its views are exposed as typed, non-null fields, among them a
 * WebView, an OptionPicker and several ImageButtons, and its one bindable variable is a
 * TalkingRenlaVanFragment. The static factories inflate or attach to that layout through
 * ViewDataBinding and return the concrete subclass, which implements setFragment. The getter here
 * only reports the last stored reference.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavan.R;
import com.renlavan.card.selfies.OptionPicker;
import com.renlavan.card.selfies.TalkingRenlaVanFragment;

public abstract class FragmentSelfiesBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout controlBar;

  @NonNull
  public final TextView controlBarAction;

  /**
   * Guideline fields are ConstraintLayout helpers that draw nothing and only position other views.
   */
  @NonNull
  public final Guideline controlBarSeparator;

  @NonNull
  public final TextView controlBarTitle;

  @NonNull
  public final ImageButton navNext;

  @NonNull
  public final ImageButton navPrevious;

  /**
   * Typed as the app's OptionPicker view, so callers reach its own API directly without a cast.
   */
  @NonNull
  public final OptionPicker optionPicker;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final Guideline panelTop;

  @NonNull
  public final ImageButton selfiesPlayButton;

  @NonNull
  public final ConstraintLayout selfiesRoot;

  /**
   * Declared as a TableLayout, so code reaching this field gets a container, not a Button.
   */
  @NonNull
  public final TableLayout shareButton;

  @NonNull
  public final Guideline shareGuide;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final Guideline webLeftGuide;

  @NonNull
  public final Guideline webMaxHeight;

  @NonNull
  public final Guideline webRightGuide;

  @NonNull
  public final WebView webView;

  /**
   * Null until setFragment runs.
   */
  @Bindable
  protected TalkingRenlaVanFragment mFragment;

  /**
   * Takes nineteen views in a fixed order. Callers must pass them in exactly this sequence,
   * because several share a type, so swapping two of them would still compile.
   */
  protected FragmentSelfiesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ConstraintLayout controlBar, TextView controlBarAction,
      Guideline controlBarSeparator, TextView controlBarTitle, ImageButton navNext,
      ImageButton navPrevious, OptionPicker optionPicker, ConstraintLayout panel,
      Guideline panelTop, ImageButton selfiesPlayButton, ConstraintLayout selfiesRoot,
      TableLayout shareButton, Guideline shareGuide, ImageView thumbnailImage, Guideline webLeftGuide,
      Guideline webMaxHeight, Guideline webRightGuide, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.controlBar = controlBar;
    this.controlBarAction = controlBarAction;
    this.controlBarSeparator = controlBarSeparator;
    this.controlBarTitle = controlBarTitle;
    this.navNext = navNext;
    this.navPrevious = navPrevious;
    this.optionPicker = optionPicker;
    this.panel = panel;
    this.panelTop = panelTop;
    this.selfiesPlayButton = selfiesPlayButton;
    this.selfiesRoot = selfiesRoot;
    this.shareButton = shareButton;
    this.shareGuide = shareGuide;
    this.thumbnailImage = thumbnailImage;
    this.webLeftGuide = webLeftGuide;
    this.webMaxHeight = webMaxHeight;
    this.webRightGuide = webRightGuide;
    this.webView = webView;
  }

  /**
   * Abstract here, so a value reaches the views only through the subclass's implementation.
   */
  public abstract void setFragment(@Nullable TalkingRenlaVanFragment fragment);

  @Nullable
  public TalkingRenlaVanFragment getFragment() {
    return mFragment;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root is used only for
   * layout parameters.
   */
  @NonNull
  public static FragmentSelfiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelfiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelfiesBinding>inflateInternal(inflater, R.layout.fragment_selfies, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelfiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit binding component and inflates with no parent.
   */
  @NonNull
  @Deprecated
  public static FragmentSelfiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSelfiesBinding>inflateInternal(inflater, R.layout.fragment_selfies, null, false, component);
  }

  public static FragmentSelfiesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches to an existing view from fragment_selfies; the cast assumes that layout.
   */
  @Deprecated
  public static FragmentSelfiesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSelfiesBinding)bind(component, view, R.layout.fragment_selfies);
  }
}
