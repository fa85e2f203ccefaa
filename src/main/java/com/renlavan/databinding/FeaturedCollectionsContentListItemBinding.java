/*
 * Declares the view handles for featured_collections_content_list_item (a title text, a
 * RecyclerView and two guidelines), one bindable Category with a getter and an abstract setter,
 * and static entry points that inflate the layout or wrap an existing view. The overloads without
 * a component delegate to the deprecated ones with DataBindingUtil's default component.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlavan.Category;
import com.renlavan.R;

public abstract class FeaturedCollectionsContentListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView categoryTitleText;

  /**
   * Exposed for callers to configure. FeaturedCollectionsContentListItemBindingImpl maps it but
   * never writes to it.
   */
  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final Guideline leftGuide;

  @NonNull
  public final Guideline titleGuide;

  /**
   * Holds the category whose title the subclass shows, and may be null.
   */
  @Bindable
  protected Category mCategory;

  /**
   * Stores the views in parameter order, and the subclass must supply them from the matching slots
   * of its mapped array.
   */
  protected FeaturedCollectionsContentListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView categoryTitleText, RecyclerView contentList, Guideline leftGuide,
      Guideline titleGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryTitleText = categoryTitleText;
    this.contentList = contentList;
    this.leftGuide = leftGuide;
    this.titleGuide = titleGuide;
  }

  public abstract void setCategory(Category category);

  public Category getCategory() {
    return mCategory;
  }

  /**
   * root supplies layout params, and attachToRoot decides whether the inflated view is added to
   * it.
   */
  @NonNull
  public static FeaturedCollectionsContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeaturedCollectionsContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FeaturedCollectionsContentListItemBinding>inflateInternal(inflater, R.layout.featured_collections_content_list_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FeaturedCollectionsContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false, so the view is created detached and without parent layout
   * params.
   */
  @NonNull
  @Deprecated
  public static FeaturedCollectionsContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FeaturedCollectionsContentListItemBinding>inflateInternal(inflater, R.layout.featured_collections_content_list_item, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from featured_collections_content_list_item instead of inflating
   * it again.
   */
  @NonNull
  public static FeaturedCollectionsContentListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeaturedCollectionsContentListItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FeaturedCollectionsContentListItemBinding)bind(bindingComponent, view, R.layout.featured_collections_content_list_item);
  }
}
