/*
 * Declares the views of the activity_qc_data layout, which are a ListView, a total-count label and
 * the included toolbar, along with the static entry points that produce the binding. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout id, and each bind overload
 * returns the binding for a view of that layout. A concrete subclass fills the final fields
 * through the protected constructor.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityQcDataBinding extends ViewDataBinding {
  @NonNull
  public final ListView qcDataList;

  /**
   * Holds the included toolbar's binding rather than a plain View.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtTotalCount;


  /**
   * _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected ActivityQcDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView qcDataList,
      ToolbarBinding toolBarLayout,
      TextView txtTotalCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qcDataList = qcDataList;
    this.toolBarLayout = toolBarLayout;
    this.txtTotalCount = txtTotalCount;
  }

  @NonNull
  public static ActivityQcDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; a non-null root also supplies layout params.
    return ViewDataBinding.<ActivityQcDataBinding>inflateInternal(inflater, R.layout.activity_qc_data, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQcDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places the returned root view.
    return ViewDataBinding.<ActivityQcDataBinding>inflateInternal(inflater, R.layout.activity_qc_data, null, false, component);
  }

  public static ActivityQcDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQcDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an activity_qc_data layout.
    return (ActivityQcDataBinding)bind(component, view, R.layout.activity_qc_data);
  }
}
