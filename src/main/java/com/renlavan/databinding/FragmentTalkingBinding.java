/*
 * Declares the typed view holder for the fragment_talking layout. It has one final field per view
 * with an id, two bindable variables (a DeprecatedTalkiesFragment and a CharacterCount), and
 * static factories that either inflate the layout or attach to a view already inflated. The
 * constructor only stores the views it is handed. Filling the views and implementing the two
 * abstract setters is left to a subclass. Both inflate paths pass R.layout.fragment_talking to
 * ViewDataBinding, which returns the binding typed as this class.
 */
package com.renlavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlavan.R;
import com.renlavan.card.CharacterCount;
import com.renlavan.card.DeprecatedTalkiesFragment;

/**
 * Abstract so each setter for a bound variable can decide for itself whether a change schedules a
 * rebind. The getters here simply return the protected fields.
 */
public abstract class FragmentTalkingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout collectionsFragment;

  @NonNull
  public final ConstraintLayout customizations;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextView enterMessage;

  @NonNull
  public final ConstraintLayout enterMessageContainer;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final Guideline left;

  @NonNull
  public final EditText message;

  @NonNull
  public final TextView messageCounter;

  @NonNull
  public final ImageButton previewButton;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final Guideline right;

  @NonNull
  public final Guideline separator;

  @NonNull
  public final TableLayout shareButton;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final Guideline webLeftGuide;

  @NonNull
  public final Guideline webMaxHeight;

  @NonNull
  public final Guideline webRightGuide;

  @NonNull
  public final WebView webView;

  /**
   * Held for the layout's expressions. It is read back through getFragment and written only
   * through setFragment or setVariable.
   */
  @Bindable
  protected DeprecatedTalkiesFragment mFragment;

  /**
   * Source of the remaining-character count that the subclass shows in messageCounter. Null is
   * allowed and reads back as null from getCharacterCount.
   */
  @Bindable
  protected CharacterCount mCharacterCount;

  /**
   * _localFieldCount tells the base class how many observable objects this binding may watch at
   * once. The view arguments must arrive in this exact order, because each one is assigned
   * positionally to the field of the same name.
   */
  protected FragmentTalkingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout collectionsFragment, ConstraintLayout customizations, TextView done,
      TextView enterMessage, ConstraintLayout enterMessageContainer, TextView instructions,
      Guideline left, EditText message, TextView messageCounter, ImageButton previewButton,
      TextView previewText, Guideline right, Guideline separator, TableLayout shareButton,
      ImageView thumbnailImage, Guideline webLeftGuide, Guideline webMaxHeight,
      Guideline webRightGuide, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectionsFragment = collectionsFragment;
    this.customizations = customizations;
    this.done = done;
    this.enterMessage = enterMessage;
    this.enterMessageContainer = enterMessageContainer;
    this.instructions = instructions;
    this.left = left;
    this.message = message;
    this.messageCounter = messageCounter;
    this.previewButton = previewButton;
    this.previewText = previewText;
    this.right = right;
    this.separator = separator;
    this.shareButton = shareButton;
    this.thumbnailImage = thumbnailImage;
    this.webLeftGuide = webLeftGuide;
    this.webMaxHeight = webMaxHeight;
    this.webRightGuide = webRightGuide;
    this.webView = webView;
  }

  /**
   * Abstract so the concrete binding chooses whether storing the fragment also marks anything for
   * rebinding.
   */
  public abstract void setFragment(@Nullable DeprecatedTalkiesFragment fragment);

  @Nullable
  public DeprecatedTalkiesFragment getFragment() {
    return mFragment;
  }

  public abstract void setCharacterCount(@Nullable CharacterCount characterCount);

  @Nullable
  public CharacterCount getCharacterCount() {
    return mCharacterCount;
  }

  /**
   * Uses the library's default component, so any binding adapters registered there apply. Per
   * LayoutInflater, root supplies layout params and only becomes the parent when attachToRoot is
   * true.
   */
  @NonNull
  public static FragmentTalkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTalkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTalkingBinding>inflateInternal(inflater, R.layout.fragment_talking, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentTalkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTalkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTalkingBinding>inflateInternal(inflater, R.layout.fragment_talking, null, false, component);
  }

  /**
   * Meant for a view already inflated from fragment_talking; the overload binds it against that
   * layout id and casts the result to this class.
   */
  public static FragmentTalkingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTalkingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTalkingBinding)bind(component, view, R.layout.fragment_talking);
  }
}
