/*
 * Declares the typed view handles and the bindable state for the collections_content_list_item
 * layout, plus static entry points that either inflate the layout or wrap an already inflated
 * view. The view fields are fixed once in the constructor. mContent and mIsNewVisibility change
 * through the abstract setters, which a subclass implements to mark dirty state and rebind, while
 * the getters just return the stored fields. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavan.Content;
import com.renlavan.R;

public abstract class CollectionsContentListItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.Guideline bottomGuide;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

  @NonNull
  public final ImageView contentThumbImage;

  @NonNull
  public final TextView contentTitleText;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline leftGuide;

  @NonNull
  public final ImageView logoPlaceholder;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout newFlag;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline newFlagBottom;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline newFlagLeft;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline newFlagRight;

  @NonNull
  public final ImageView newFlagShadow;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline rightGuide;

  /**
   * CollectionsContentListItemBindingImpl passes this value straight to newFlag.setVisibility, so
   * it is expected to be View.VISIBLE, INVISIBLE or GONE.
   */
  @Bindable
  protected int mIsNewVisibility;

  /**
   * May be null, and the getter returns it exactly as stored.
   */
  @Bindable
  protected Content mContent;

  /**
   * Stores each view in the order given, and _localFieldCount goes to ViewDataBinding unchanged.
   * The subclass passes 0 here, with its views taken from fixed slots of the mapped array.
   */
  protected CollectionsContentListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.constraintlayout.widget.Guideline bottomGuide,
      androidx.constraintlayout.widget.ConstraintLayout contentLayout, ImageView contentThumbImage,
      TextView contentTitleText, androidx.constraintlayout.widget.Guideline leftGuide,
      ImageView logoPlaceholder, androidx.constraintlayout.widget.ConstraintLayout newFlag,
      androidx.constraintlayout.widget.Guideline newFlagBottom,
      androidx.constraintlayout.widget.Guideline newFlagLeft,
      androidx.constraintlayout.widget.Guideline newFlagRight, ImageView newFlagShadow,
      androidx.constraintlayout.widget.Guideline rightGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomGuide = bottomGuide;
    this.contentLayout = contentLayout;
    this.contentThumbImage = contentThumbImage;
    this.contentTitleText = contentTitleText;
    this.leftGuide = leftGuide;
    this.logoPlaceholder = logoPlaceholder;
    this.newFlag = newFlag;
    this.newFlagBottom = newFlagBottom;
    this.newFlagLeft = newFlagLeft;
    this.newFlagRight = newFlagRight;
    this.newFlagShadow = newFlagShadow;
    this.rightGuide = rightGuide;
  }

  /**
   * Implementations store the value and schedule a rebind, so a caller sees newFlag change on the
   * next binding pass rather than immediately.
   */
  public abstract void setIsNewVisibility(int isNewVisibility);

  public int getIsNewVisibility() {
    return mIsNewVisibility;
  }

  public abstract void setContent(Content content);

  public Content getContent() {
    return mContent;
  }

  /**
   * Follows LayoutInflater rules: root supplies layout params, and with attachToRoot true the new
   * view is also added to root.
   */
  @NonNull
  public static CollectionsContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionsContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<CollectionsContentListItemBinding>inflateInternal(inflater, R.layout.collections_content_list_item, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no parent layout params
   * until it is added to a container.
   */
  @NonNull
  public static CollectionsContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionsContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<CollectionsContentListItemBinding>inflateInternal(inflater, R.layout.collections_content_list_item, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from collections_content_list_item instead of inflating a new
   * one.
   */
  @NonNull
  public static CollectionsContentListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionsContentListItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Asks ViewDataBinding for the binding of this layout id on the given view and narrows the
    // result to this type.
    return (CollectionsContentListItemBinding)bind(bindingComponent, view, R.layout.collections_content_list_item);
  }
}
