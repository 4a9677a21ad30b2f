/*
 * Wraps qc_overview_header_list_item, whose only referenced view is the text view txtQcHeader. The
 * static inflate and bind factories produce the binding. Overloads lacking a component fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated Object versions, which alone
 * pass the layout id to ViewDataBinding.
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

public abstract class QcOverviewHeaderListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtQcHeader;

  /**
   * A subclass supplies txtQcHeader already found in the tree. The remaining arguments go
   * unchanged to ViewDataBinding.
   */
  protected QcOverviewHeaderListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtQcHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtQcHeader = txtQcHeader;
  }

  @NonNull
  public static QcOverviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QcOverviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the header view to root at once. A list adapter passes false so that
    // the list can attach it.
    return ViewDataBinding.<QcOverviewHeaderListItemBinding>inflateInternal(inflater, R.layout.qc_overview_header_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static QcOverviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QcOverviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller receives a detached header and must add its root to a container.
    return ViewDataBinding.<QcOverviewHeaderListItemBinding>inflateInternal(inflater, R.layout.qc_overview_header_list_item, null, false, component);
  }

  public static QcOverviewHeaderListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static QcOverviewHeaderListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // This wraps an existing header tree rather than inflating one, so the view should come from
    // this layout.
    return (QcOverviewHeaderListItemBinding)bind(component, view, R.layout.qc_overview_header_list_item);
  }
}
