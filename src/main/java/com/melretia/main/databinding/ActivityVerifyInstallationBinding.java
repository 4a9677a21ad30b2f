/*
 * Declares the binding for the installation-check screen: the included toolbar binding and four
 * text views as public final fields, which the constructor sets once from a subclass that has
 * already mapped the view tree. Every static inflate and bind method passes
 * R.layout.activity_verify_installation to ViewDataBinding, and the overloads without a component
 * use DataBindingUtil's default component.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityVerifyInstallationBinding extends ViewDataBinding {
  /**
   * This is the binding of the included toolbar layout, not a View. The subclass registers it as a
   * contained binding and observes it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtDoorStatusValue;

  @NonNull
  public final TextView txtMacAddressLabel;

  @NonNull
  public final TextView txtMacAddressValue;

  @NonNull
  public final TextView txtStatus;


  /**
   * Only subclasses call this, after mapping. _localFieldCount is the number of observed fields,
   * which ActivityVerifyInstallationBindingImpl passes as 1 for the toolbar.
   */
  protected ActivityVerifyInstallationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBinding toolBarLayout,
      TextView txtDoorStatusValue,
      TextView txtMacAddressLabel,
      TextView txtMacAddressValue,
      TextView txtStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBarLayout = toolBarLayout;
    this.txtDoorStatusValue = txtDoorStatusValue;
    this.txtMacAddressLabel = txtMacAddressLabel;
    this.txtMacAddressValue = txtMacAddressValue;
    this.txtStatus = txtStatus;
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root. When it is false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityVerifyInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerifyInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVerifyInstallationBinding>inflateInternal(inflater, R.layout.activity_verify_installation, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the tree is inflated unattached, with a null root and attachToRoot
   * false.
   */
  @NonNull
  public static ActivityVerifyInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerifyInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVerifyInstallationBinding>inflateInternal(inflater, R.layout.activity_verify_installation, null, false, component);
  }

  /**
   * Wraps a view tree that is already inflated from this layout instead of inflating a new one.
   */
  public static ActivityVerifyInstallationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVerifyInstallationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is built for the view, and the result is cast to this
    // type.
    return (ActivityVerifyInstallationBinding)bind(component, view, R.layout.activity_verify_installation);
  }
}
