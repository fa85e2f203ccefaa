/*
 * Exposes the views of the featured_list_item layout as typed, non-null fields and holds two
 * bindable values: a Content item and an int visibility for the new-item flag. The static inflate
 * and bind factories go through ViewDataBinding, which returns the concrete subclass for this
 * layout. The abstract setters are implemented there and drive the view updates, while the getters
 * here only return the last stored value.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public abstract class FeaturedListItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout contentSection;

  @NonNull
  public final ImageView contentThumbImage;

  @NonNull
  public final TextView contentTitleText;

  @NonNull
  public final ImageView logoPlaceholder;

  @NonNull
  public final ConstraintLayout newFlag;

  @NonNull
  public final Guideline newFlagBottom;

  @NonNull
  public final Guideline newFlagLeft;

  @NonNull
  public final Guideline newFlagRight;

  @NonNull
  public final ImageView newFlagShadow;

  @NonNull
  public final Guideline newFlagTop;

  /**
   * Holds a View visibility constant such as View.VISIBLE or View.GONE, because the implementation
   * passes it straight to setVisibility on newFlag; it starts at 0, which equals View.VISIBLE.
   */
  @Bindable
  protected int mIsNewVisibility;

  /**
   * Null until setContent runs; the bound views read the title and thumbnail URL from it.
   */
  @Bindable
  protected Content mContent;

  /**
   * The subclass calls this with views it has already located in the inflated hierarchy, and each
   * field keeps its reference for the binding's lifetime.
   */
  protected FeaturedListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, LinearLayout contentSection, ImageView contentThumbImage,
      TextView contentTitleText, ImageView logoPlaceholder, ConstraintLayout newFlag,
      Guideline newFlagBottom, Guideline newFlagLeft, Guideline newFlagRight,
      ImageView newFlagShadow, Guideline newFlagTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.contentSection = contentSection;
    this.contentThumbImage = contentThumbImage;
    this.contentTitleText = contentTitleText;
    this.logoPlaceholder = logoPlaceholder;
    this.newFlag = newFlag;
    this.newFlagBottom = newFlagBottom;
    this.newFlagLeft = newFlagLeft;
    this.newFlagRight = newFlagRight;
    this.newFlagShadow = newFlagShadow;
    this.newFlagTop = newFlagTop;
  }

  /**
   * Implementations store the value and schedule a rebind, so getIsNewVisibility returns the new
   * value at once, before any view reflects it.
   */
  public abstract void setIsNewVisibility(int isNewVisibility);

  public int getIsNewVisibility() {
    return mIsNewVisibility;
  }

  public abstract void setContent(@Nullable Content content);

  @Nullable
  public Content getContent() {
    return mContent;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static FeaturedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument supplies binding adapters; the non-deprecated overloads pass
   * DataBindingUtil's default component instead.
   */
  @NonNull
  @Deprecated
  public static FeaturedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FeaturedListItemBinding>inflateInternal(inflater, R.layout.featured_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container until it
   * is added somewhere.
   */
  @NonNull
  public static FeaturedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeaturedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FeaturedListItemBinding>inflateInternal(inflater, R.layout.featured_list_item, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one; the cast assumes the
   * view came from featured_list_item.
   */
  public static FeaturedListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeaturedListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FeaturedListItemBinding)bind(component, view, R.layout.featured_list_item);
  }
}
