/*
 * Exposes the QC overview layout's ExpandableListView and its included toolbar binding, plus
 * static factories for that layout. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.activity_qc_overview_layout. Overloads without a component argument forward to
 * those that take one, passing DataBindingUtil's default component.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityQcOverviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView qcOverViewExpandableList;

  @NonNull
  public final ToolbarBinding toolBarLayout;


  /**
   * Called only by subclasses, once the views are mapped. _localFieldCount sizes the base class's
   * table of observed fields.
   */
  protected ActivityQcOverviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView qcOverViewExpandableList,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qcOverViewExpandableList = qcOverViewExpandableList;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static ActivityQcOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated root is added to root. With false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQcOverviewLayoutBinding>inflateInternal(inflater, R.layout.activity_qc_overview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQcOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root stands alone until a caller adds it
    // somewhere.
    return ViewDataBinding.<ActivityQcOverviewLayoutBinding>inflateInternal(inflater, R.layout.activity_qc_overview_layout, null, false, component);
  }

  public static ActivityQcOverviewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQcOverviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view that is the root of this layout. The returned binding is cast to this
    // type.
    return (ActivityQcOverviewLayoutBinding)bind(component, view, R.layout.activity_qc_overview_layout);
  }
}
