/*
 * Declares the typed view holder for the fragment_tutorial layout. It has nine view fields, three
 * bindable variables (a FragmentActivity, a TutorialFragment presenter and a TutorialData), and
 * static factories that inflate or attach to that layout. The constructor only stores the views.
 * The abstract setters, and the binding of data into the title, description and image, are
 * supplied by a subclass. Each getter returns whatever the last setter call stored, null included.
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
import androidx.fragment.app.FragmentActivity;

import com.renlavan.R;
import com.renlavan.tutorial.TutorialData;
import com.renlavan.tutorial.TutorialFragment;

/**
 * Six of the nine view fields are Guidelines; the content views are tutorialTitle,
 * tutorialDescription and tutorialImage.
 */
public abstract class FragmentTutorialBinding extends ViewDataBinding {
  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final Guideline leftMargin;

  @NonNull
  public final Guideline middleGuide;

  @NonNull
  public final Guideline middleGuideText;

  @NonNull
  public final Guideline rightMargin;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final TextView tutorialDescription;

  @NonNull
  public final ImageView tutorialImage;

  @NonNull
  public final TextView tutorialTitle;

  /**
   * Stored for the layout's expressions. Whether setting it causes a rebind is decided by the
   * implementing setter.
   */
  @Bindable
  protected FragmentActivity mContext;

  @Bindable
  protected TutorialFragment mPresenter;

  /**
   * Supplies the title, description and image resource ids that the subclass binds into the three
   * content views.
   */
  @Bindable
  protected TutorialData mData;

  /**
   * Each view argument is stored in the field of the same name, so callers must pass them in
   * exactly this order.
   */
  protected FragmentTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline bottomGuide, Guideline leftMargin, Guideline middleGuide, Guideline middleGuideText,
      Guideline rightMargin, Guideline topGuideline, TextView tutorialDescription,
      ImageView tutorialImage, TextView tutorialTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomGuide = bottomGuide;
    this.leftMargin = leftMargin;
    this.middleGuide = middleGuide;
    this.middleGuideText = middleGuideText;
    this.rightMargin = rightMargin;
    this.topGuideline = topGuideline;
    this.tutorialDescription = tutorialDescription;
    this.tutorialImage = tutorialImage;
    this.tutorialTitle = tutorialTitle;
  }

  /**
   * Abstract, like the other two setters, so the subclass decides per variable whether a change
   * marks the views for rebinding.
   */
  public abstract void setContext(@Nullable FragmentActivity context);

  @Nullable
  public FragmentActivity getContext() {
    return mContext;
  }

  public abstract void setPresenter(@Nullable TutorialFragment presenter);

  @Nullable
  public TutorialFragment getPresenter() {
    return mPresenter;
  }

  public abstract void setData(@Nullable TutorialData data);

  @Nullable
  public TutorialData getData() {
    return mData;
  }

  /**
   * Delegates with the library's default component; attachToRoot keeps LayoutInflater's usual
   * meaning.
   */
  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTutorialBinding>inflateInternal(inflater, R.layout.fragment_tutorial, root, attachToRoot, component);
  }

  /**
   * No parent is used and nothing is attached, so the caller must place the returned root itself.
   */
  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTutorialBinding>inflateInternal(inflater, R.layout.fragment_tutorial, null, false, component);
  }

  /**
   * Meant for a view already inflated from fragment_tutorial; the overload binds it against that
   * layout id.
   */
  public static FragmentTutorialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTutorialBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTutorialBinding)bind(component, view, R.layout.fragment_tutorial);
  }
}
