/*
 * Exposes the views of the fragment_carousel_card layout as typed, non-null fields and holds one
 * bindable Content item. The static factories either inflate that layout or attach to an existing
 * view through ViewDataBinding, and they return the concrete subclass. That subclass's setContent
 * stores the item and drives the title, description and thumbnail views.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavan.Content;
import com.renlavan.R;

public abstract class FragmentCarouselCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentDescriptionText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView contentThumbImage;

  @NonNull
  public final TextView contentTitleText;

  @NonNull
  public final ConstraintLayout newFlag;

  @NonNull
  public final ImageView newFlagShadow;

  @NonNull
  public final Guideline textDivider;

  @NonNull
  public final ConstraintLayout titleContainer;

  /**
   * Null until setContent runs; getContent returns whatever was last stored, whether or not the
   * views have been rebound yet.
   */
  @Bindable
  protected Content mContent;

  /**
   * Receives views the subclass has already found; textDivider is a ConstraintLayout Guideline,
   * which positions other views and draws nothing.
   */
  protected FragmentCarouselCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentDescriptionText, RelativeLayout contentLayout, ImageView contentThumbImage,
      TextView contentTitleText, ConstraintLayout newFlag, ImageView newFlagShadow,
      Guideline textDivider, ConstraintLayout titleContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentDescriptionText = contentDescriptionText;
    this.contentLayout = contentLayout;
    this.contentThumbImage = contentThumbImage;
    this.contentTitleText = contentTitleText;
    this.newFlag = newFlag;
    this.newFlagShadow = newFlagShadow;
    this.textDivider = textDivider;
    this.titleContainer = titleContainer;
  }

  /**
   * Implementations mark the content dirty and schedule a rebind rather than updating the views
   * immediately.
   */
  public abstract void setContent(@Nullable Content content);

  @Nullable
  public Content getContent() {
    return mContent;
  }

  /**
   * root and attachToRoot follow LayoutInflater: true adds the new view to root, and false uses
   * root only for layout parameters.
   */
  @NonNull
  public static FragmentCarouselCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument supplies binding adapters; the non-deprecated overloads pass
   * DataBindingUtil's default component.
   */
  @NonNull
  @Deprecated
  public static FragmentCarouselCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCarouselCardBinding>inflateInternal(inflater, R.layout.fragment_carousel_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCarouselCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and with attachToRoot set to false.
   */
  @NonNull
  @Deprecated
  public static FragmentCarouselCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCarouselCardBinding>inflateInternal(inflater, R.layout.fragment_carousel_card, null, false, component);
  }

  public static FragmentCarouselCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that already holds this layout; the cast assumes it was inflated from
   * fragment_carousel_card.
   */
  @Deprecated
  public static FragmentCarouselCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCarouselCardBinding)bind(component, view, R.layout.fragment_carousel_card);
  }
}
