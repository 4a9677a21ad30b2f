/*
 * Declares the views of the QC detail layout, an ExpandableListView and an included toolbar
 * binding, along with static entry points that inflate that layout or bind an existing view to it.
 * Each inflate or bind overload without a component argument forwards to the overload that takes
 * one, passing the default binding component. That overload then hands the work to the
 * ViewDataBinding helpers with R.layout.activity_qc_detail_layout.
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

public abstract class ActivityQcDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView qcDetailsExpandableList;

  @NonNull
  public final ToolbarBinding toolBarLayout;


  /**
   * Only subclasses call this, after they have mapped the views. The local field count tells the
   * base class how many observable slots to track.
   */
  protected ActivityQcDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView qcDetailsExpandableList,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qcDetailsExpandableList = qcDetailsExpandableList;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static ActivityQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQcDetailLayoutBinding>inflateInternal(inflater, R.layout.activity_qc_detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityQcDetailLayoutBinding>inflateInternal(inflater, R.layout.activity_qc_detail_layout, null, false, component);
  }

  public static ActivityQcDetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQcDetailLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated copy of this layout. The result is cast to this
    // type.
    return (ActivityQcDetailLayoutBinding)bind(component, view, R.layout.activity_qc_detail_layout);
  }
}
