/*
 * Declares the view handles for collections_list_item (a baseline guideline, two side guidelines
 * and the thumbnail image), three bindable values with getters and abstract setters, and static
 * inflate and bind entry points. The overloads without a component delegate to the deprecated ones
 * with DataBindingUtil's default component, and those call ViewDataBinding with
 * R.layout.collections_list_item.
 */
package com.renlavan.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavan.Category;
import com.renlavan.R;

public abstract class CollectionsListItemBinding extends ViewDataBinding {
  @NonNull
  public final Guideline baseline;

  @NonNull
  public final ImageView categoryThumbImage;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline left;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline right;

  /**
   * Has a getter and an abstract setter here, but CollectionsListItemBindingImpl only stores it
   * and applies it to no view.
   */
  @Bindable
  protected boolean mSelected;

  @Bindable
  protected Category mCategory;

  /**
   * CollectionsListItemBindingImpl sets this as the background of the inner ConstraintLayout and
   * passes null through unchanged.
   */
  @Bindable
  protected Drawable mBackground;

  /**
   * Keeps the four views in parameter order. The subclass must pass them from the matching slots
   * of its mapped array.
   */
  protected CollectionsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline baseline, ImageView categoryThumbImage,
      androidx.constraintlayout.widget.Guideline left,
      androidx.constraintlayout.widget.Guideline right) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseline = baseline;
    this.categoryThumbImage = categoryThumbImage;
    this.left = left;
    this.right = right;
  }

  public abstract void setSelected(boolean selected);

  public boolean getSelected() {
    return mSelected;
  }

  public abstract void setCategory(Category category);

  public Category getCategory() {
    return mCategory;
  }

  public abstract void setBackground(Drawable background);

  public Drawable getBackground() {
    return mBackground;
  }

  /**
   * root supplies layout params, and attachToRoot decides whether the new view is added to it.
   */
  @NonNull
  public static CollectionsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<CollectionsListItemBinding>inflateInternal(inflater, R.layout.collections_list_item, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching, using the default binding component.
   */
  @NonNull
  public static CollectionsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<CollectionsListItemBinding>inflateInternal(inflater, R.layout.collections_list_item, null, false, bindingComponent);
  }

  /**
   * Wraps an existing view inflated from collections_list_item rather than creating a new one.
   */
  @NonNull
  public static CollectionsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionsListItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (CollectionsListItemBinding)bind(bindingComponent, view, R.layout.collections_list_item);
  }
}
