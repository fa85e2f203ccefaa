/*
 * Binds the fragment_dev_settings layout, exposing its root FrameLayout and one bindable version
 * string. The static factories inflate that layout or attach to it through ViewDataBinding. The
 * concrete subclass's setVersion pushes the string into a text view that is not exposed here.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavan.R;

public abstract class FragmentDevSettingsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout buildInfo;

  /**
   * Null until setVersion runs; getVersion returns it as stored.
   */
  @Bindable
  protected String mVersion;

  protected FragmentDevSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout buildInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buildInfo = buildInfo;
  }

  /**
   * The implementation stores the string and schedules a rebind, so the text changes on the next
   * binding pass, not during this call.
   */
  public abstract void setVersion(@Nullable String version);

  @Nullable
  public String getVersion() {
    return mVersion;
  }

  /**
   * With attachToRoot true the layout is added to root; with false, root only lends its layout
   * parameters.
   */
  @NonNull
  public static FragmentDevSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDevSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDevSettingsBinding>inflateInternal(inflater, R.layout.fragment_dev_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDevSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes an explicit binding component instead of the default one, and
   * inflates with no parent.
   */
  @NonNull
  @Deprecated
  public static FragmentDevSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDevSettingsBinding>inflateInternal(inflater, R.layout.fragment_dev_settings, null, false, component);
  }

  public static FragmentDevSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that was already inflated from fragment_dev_settings; the cast relies on that.
   */
  @Deprecated
  public static FragmentDevSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDevSettingsBinding)bind(component, view, R.layout.fragment_dev_settings);
  }
}
