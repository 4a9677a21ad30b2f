/*
 * Holds final references to the views of the activity_forgot_password layout, including a
 * ToolbarBinding for the included toolbar, with static inflate and bind factories that go through
 * ViewDataBinding using that layout id. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones that take it. Because the class
 * is abstract, a concrete subclass supplies the views to the protected constructor.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineHorizontal1;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextInputLayout txtInputUserName;

  @NonNull
  public final AppCompatEditText txtUserName;

  /**
   * Each parameter is assigned to the field of the same name. The four Guideline parameters share
   * a type, so the caller's argument order must match exactly or the guides are silently swapped.
   */
  protected ActivityForgotPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, Guideline guidelineEnd,
      Guideline guidelineHorizontal, Guideline guidelineHorizontal1, Guideline guidelineStart,
      AppCompatImageView logo, ToolbarBinding toolBarLayout, TextInputLayout txtInputUserName,
      AppCompatEditText txtUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.guidelineEnd = guidelineEnd;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineHorizontal1 = guidelineHorizontal1;
    this.guidelineStart = guidelineStart;
    this.logo = logo;
    this.toolBarLayout = toolBarLayout;
    this.txtInputUserName = txtInputUserName;
    this.txtUserName = txtUserName;
  }

  /**
   * Inflates a new tree for this layout; root and attachToRoot behave as they do in
   * LayoutInflater.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to place the root view.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, null, false, component);
  }

  /**
   * Binds to a tree already inflated from activity_forgot_password. The cast at the end relies on
   * the library building this class for that layout id.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityForgotPasswordBinding)bind(component, view, R.layout.activity_forgot_password);
  }
}
