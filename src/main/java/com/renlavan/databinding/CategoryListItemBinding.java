/*
 * Abstract view holder for one category_list_item row. It exposes the thumbnail, title and two
 * guidelines, plus two bindable variables: the Category shown and a selected flag, whose setters
 * the subclass implements. Every static inflate and bind overload ends in ViewDataBinding with
 * R.layout.category_list_item and casts the result, defaulting to
 * DataBindingUtil.getDefaultComponent().
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavan.Category;
import com.renlavan.R;

public abstract class CategoryListItemBinding extends ViewDataBinding {
    /**
     * The category shown in this row. It may be null.
     */
    @Bindable
    protected Category mCategory;
    /**
     * Primitive flag that defaults to false until setSelected is called.
     */
    @Bindable
    protected boolean mSelected;
    @NonNull
    public final ImageView categoryThumbImage;
    @NonNull
    public final TextView categoryTitleText;
    @NonNull
    public final Guideline left;
    @NonNull
    public final Guideline right;

    /**
     * Stores views already located by the subclass, in the order given.
     */
    protected CategoryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ImageView categoryThumbImage, TextView categoryTitleText, Guideline left,
                                      Guideline right) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryThumbImage = categoryThumbImage;
        this.categoryTitleText = categoryTitleText;
        this.left = left;
        this.right = right;
    }

    /**
     * The implementation stores the value and schedules the rebind.
     */
    public abstract void setCategory(@Nullable Category Category);

    @Nullable
    public Category getCategory() {
        return mCategory;
    }

    /**
     * Takes a primitive, so a boxed null would have to be unboxed before reaching here.
     */
    public abstract void setSelected(boolean Selected);

    public boolean getSelected() {
        return mSelected;
    }

    @NonNull
    public static CategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true needs a non-null root.
        return (CategoryListItemBinding)inflateInternal(inflater, R.layout.category_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates without a parent and without attaching.
        return (CategoryListItemBinding)inflateInternal(inflater, R.layout.category_list_item, null, false, bindingComponent);
    }
    @NonNull
    public static CategoryListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CategoryListItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Expects a root view inflated from category_list_item.
        return (CategoryListItemBinding)bind(bindingComponent, view, R.layout.category_list_item);
    }
}
