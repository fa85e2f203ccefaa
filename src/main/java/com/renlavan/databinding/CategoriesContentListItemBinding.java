/*
 * Abstract view holder for one categories_content_list_item row. It exposes the row's layouts,
 * images, title text and guidelines, plus two bindable variables: the Content shown and an int
 * passed to the "new" badge's visibility. The subclass implements the two setters. Every static
 * inflate and bind overload resolves to ViewDataBinding with R.layout.categories_content_list_item
 * and casts the result, using DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public abstract class CategoriesContentListItemBinding extends ViewDataBinding {
    /**
     * Handed unchanged to newFlag.setVisibility, so it should be one of View's visibility
     * constants.
     */
    @Bindable
    protected int mIsNewVisibility;
    /**
     * Supplies the row's thumbnail URL and title. When it is null, both are bound as null.
     */
    @Bindable
    protected Content mContent;
    @NonNull
    public final Guideline bottomGuide;
    /**
     * The row's root layout, which takes binding slot 0 in the subclass.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView contentThumbImage;
    @NonNull
    public final TextView contentTitleText;
    @NonNull
    public final Guideline leftGuide;
    /**
     * The "new" badge container whose visibility follows isNewVisibility.
     */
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
    @NonNull
    public final Guideline rightGuide;

    /**
     * Takes twelve views in a fixed order that must match the subclass's casts of the bindings
     * array.
     */
    protected CategoriesContentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               Guideline bottomGuide, ConstraintLayout contentLayout, ImageView contentThumbImage,
                                               TextView contentTitleText, Guideline leftGuide, ConstraintLayout newFlag,
                                               Guideline newFlagBottom, Guideline newFlagLeft, Guideline newFlagRight,
                                               ImageView newFlagShadow, Guideline newFlagTop, Guideline rightGuide) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomGuide = bottomGuide;
        this.contentLayout = contentLayout;
        this.contentThumbImage = contentThumbImage;
        this.contentTitleText = contentTitleText;
        this.leftGuide = leftGuide;
        this.newFlag = newFlag;
        this.newFlagBottom = newFlagBottom;
        this.newFlagLeft = newFlagLeft;
        this.newFlagRight = newFlagRight;
        this.newFlagShadow = newFlagShadow;
        this.newFlagTop = newFlagTop;
        this.rightGuide = rightGuide;
    }

    /**
     * Declared as a primitive int, so setVariable unboxes an Integer before calling it. A null
     * value would throw there.
     */
    public abstract void setIsNewVisibility(int IsNewVisibility);

    public int getIsNewVisibility() {
        return mIsNewVisibility;
    }

    /**
     * The implementation marks content dirty and requests a rebind, so thumbnail and title refresh
     * on the next pass.
     */
    public abstract void setContent(@Nullable Content Content);

    @Nullable
    public Content getContent() {
        return mContent;
    }

    @NonNull
    public static CategoriesContentListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CategoriesContentListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // A non-null root is needed when attachToRoot is true.
        return (CategoriesContentListItemBinding)inflateInternal(inflater, R.layout.categories_content_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CategoriesContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CategoriesContentListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates detached, with no parent.
        return (CategoriesContentListItemBinding)inflateInternal(inflater, R.layout.categories_content_list_item, null, false, bindingComponent);
    }
    @NonNull
    public static CategoriesContentListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CategoriesContentListItemBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The view should be a root inflated from categories_content_list_item.
        return (CategoriesContentListItemBinding)bind(bindingComponent, view, R.layout.categories_content_list_item);
    }
}
