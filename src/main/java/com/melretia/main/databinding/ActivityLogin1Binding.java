/*
 * Holds typed references to the views of the activity_login_1 layout and offers static inflate and
 * bind factories for it. The views include the user name and password inputs, their
 * TextInputLayout containers, the login button, the logo, texts for language, server, version and
 * password reset, and three guidelines. Each factory goes through the data binding library with
 * R.layout.activity_login_1. The library builds the concrete subclass, and the result is cast back
 * to this type. That subclass passes the views to the protected constructor, which only stores
 * them in final fields.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityLogin1Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatButton btnLogin;

  /**
   * A ConstraintLayout Group applies a visibility change to every view it references, so one call
   * shows or hides all of them.
   */
  @NonNull
  public final Group changeLanguageGroup;

  /**
   * Guidelines draw nothing; other views are positioned against them, so they are held here only
   * as layout anchors.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final AppCompatTextView txtChangeLanguage;

  @NonNull
  public final AppCompatTextView txtChangeLanguageLabel;

  @NonNull
  public final AppCompatTextView txtHubMacAddress;

  /**
   * Material TextInputLayout containers take hints and error messages; the editable fields in this
   * binding are txtUserName and txtPassword, both AppCompatEditText.
   */
  @NonNull
  public final TextInputLayout txtInputPassword;

  @NonNull
  public final TextInputLayout txtInputUserName;

  @NonNull
  public final AppCompatTextView txtLoginLabel;

  @NonNull
  public final AppCompatTextView txtLoginSubLabel;

  @NonNull
  public final AppCompatEditText txtPassword;

  @NonNull
  public final AppCompatTextView txtResetPassword;

  @NonNull
  public final AppCompatTextView txtServerSelect;

  @NonNull
  public final AppCompatEditText txtUserName;

  @NonNull
  public final AppCompatTextView txtVersion;

  /**
   * Parameters follow the field order; the subclass must pass its views in exactly this order, or
   * a field gets the wrong view.
   */
  protected ActivityLogin1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView appCompatTextView, AppCompatButton btnLogin, Group changeLanguageGroup,
      Guideline guidelineEnd, Guideline guidelineHorizontal, Guideline guidelineStart,
      AppCompatImageView imgLogo, AppCompatTextView txtChangeLanguage,
      AppCompatTextView txtChangeLanguageLabel, AppCompatTextView txtHubMacAddress,
      TextInputLayout txtInputPassword, TextInputLayout txtInputUserName,
      AppCompatTextView txtLoginLabel, AppCompatTextView txtLoginSubLabel,
      AppCompatEditText txtPassword, AppCompatTextView txtResetPassword,
      AppCompatTextView txtServerSelect, AppCompatEditText txtUserName, AppCompatTextView txtVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatTextView = appCompatTextView;
    this.btnLogin = btnLogin;
    this.changeLanguageGroup = changeLanguageGroup;
    this.guidelineEnd = guidelineEnd;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineStart = guidelineStart;
    this.imgLogo = imgLogo;
    this.txtChangeLanguage = txtChangeLanguage;
    this.txtChangeLanguageLabel = txtChangeLanguageLabel;
    this.txtHubMacAddress = txtHubMacAddress;
    this.txtInputPassword = txtInputPassword;
    this.txtInputUserName = txtInputUserName;
    this.txtLoginLabel = txtLoginLabel;
    this.txtLoginSubLabel = txtLoginSubLabel;
    this.txtPassword = txtPassword;
    this.txtResetPassword = txtResetPassword;
    this.txtServerSelect = txtServerSelect;
    this.txtUserName = txtUserName;
    this.txtVersion = txtVersion;
  }

  @NonNull
  public static ActivityLogin1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, which is null unless the app has set one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogin1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_login_1 and returns the concrete binding for that
    // id; the cast through the type argument is unchecked.
    return ViewDataBinding.<ActivityLogin1Binding>inflateInternal(inflater, R.layout.activity_login_1, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLogin1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller must add binding.getRoot() itself, for example
    // through setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogin1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLogin1Binding>inflateInternal(inflater, R.layout.activity_login_1, null, false, component);
  }

  public static ActivityLogin1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLogin1Binding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already attached to view if there is one and otherwise creates it; view
    // must be this layout's root.
    return (ActivityLogin1Binding)bind(component, view, R.layout.activity_login_1);
  }
}
