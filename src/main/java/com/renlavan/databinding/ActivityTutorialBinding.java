/*
 * Abstract view holder for the activity_tutorial layout. It exposes the image, tab indicator,
 * toolbar, close label and pager as final fields, plus two bindable variables, presenter and data,
 * whose setters live in the subclass. Every static factory ends in ViewDataBinding.inflateInternal
 * or bind with R.layout.activity_tutorial and casts the result. Overloads without a component pass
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renlavan.R;
import com.renlavan.tutorial.TutorialActivity;
import com.renlavan.tutorial.TutorialData;

public abstract class ActivityTutorialBinding extends ViewDataBinding {
    /**
     * The activity whose close() the close-label click calls. It is read at click time, not during
     * binding.
     */
    @Bindable
    protected TutorialActivity mPresenter;
    /**
     * Supplies the string resource id shown on the close label.
     */
    @Bindable
    protected TutorialData mData;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TabLayout indicator;
    @NonNull
    public final Toolbar toolbarTutorial;
    @NonNull
    public final TextView tutorialClose;
    @NonNull
    public final ViewPager tutorialViewPager;

    /**
     * Receives views the subclass has already located in the inflated tree. Each one is stored
     * once and never reassigned.
     */
    protected ActivityTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ImageView imageView, TabLayout indicator, Toolbar toolbarTutorial, TextView tutorialClose,
                                      ViewPager tutorialViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.indicator = indicator;
        this.toolbarTutorial = toolbarTutorial;
        this.tutorialClose = tutorialClose;
        this.tutorialViewPager = tutorialViewPager;
    }

    /**
     * The implementation stores the value, marks it dirty and requests a rebind. Assigning
     * mPresenter directly would skip the rebind.
     */
    public abstract void setPresenter(@Nullable TutorialActivity Presenter);

    @Nullable
    public TutorialActivity getPresenter() {
        return mPresenter;
    }

    public abstract void setData(@Nullable TutorialData data);

    @Nullable
    public TutorialData getData() {
        return mData;
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, root must be non-null to attach the inflated view to.
        return (ActivityTutorialBinding)inflateInternal(inflater, R.layout.activity_tutorial, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach, leaving placement to the caller.
        return (ActivityTutorialBinding)inflateInternal(inflater, R.layout.activity_tutorial, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityTutorialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTutorialBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view should be the root inflated from activity_tutorial so the binding can map it.
        return (ActivityTutorialBinding)bind(bindingComponent, view, R.layout.activity_tutorial);
    }
}
