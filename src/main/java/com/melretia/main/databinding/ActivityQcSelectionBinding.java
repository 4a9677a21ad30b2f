/*
 * Describes the QC selection layout: two Buttons, btnOfflineQC and btnOnlineQC, and an included
 * toolbar binding. Static inflate and bind overloads without a component argument forward to those
 * that take one with DataBindingUtil's default component. Those in turn call ViewDataBinding
 * helpers with R.layout.activity_qc_selection.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityQcSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOfflineQC;

  @NonNull
  public final Button btnOnlineQC;

  @NonNull
  public final ToolbarBinding toolBarLayout;


  /**
   * Only subclasses call this, after they have mapped the views. _localFieldCount sets how many
   * observed fields the base class tracks.
   */
  protected ActivityQcSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOfflineQC,
      Button btnOnlineQC,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOfflineQC = btnOfflineQC;
    this.btnOnlineQC = btnOnlineQC;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static ActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated view is added to root. Otherwise root only lends
    // layout params.
    return ViewDataBinding.<ActivityQcSelectionBinding>inflateInternal(inflater, R.layout.activity_qc_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the inflated root stays detached from any container.
    return ViewDataBinding.<ActivityQcSelectionBinding>inflateInternal(inflater, R.layout.activity_qc_selection, null, false, component);
  }

  public static ActivityQcSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQcSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_qc_selection layout. The result is cast to
    // this type.
    return (ActivityQcSelectionBinding)bind(component, view, R.layout.activity_qc_selection);
  }
}
