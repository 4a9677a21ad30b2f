/*
 * Holds final references to six views of qc_detail_child_list_item: two LinearLayouts and four
 * text views. One of the text views, txtViewDetails, takes the place that the item layouts give to
 * a button. The static inflate factories create the views and the bind factories wrap existing
 * ones. The short overloads add DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated Object overloads, which are the only places that pass the layout id to
 * ViewDataBinding.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class QcDetailChildListItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listChildDataLayout;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtStatus;

  /**
   * This is a TextView, not a Button. Code that expects a Button for the details action needs a
   * click listener set on this view instead.
   */
  @NonNull
  public final TextView txtViewDetails;

  /**
   * All six views arrive already located, and ViewDataBinding receives only the component, the
   * root and _localFieldCount. Four consecutive parameters are TextViews, so the argument order is
   * all that decides which widget lands in which field.
   */
  protected QcDetailChildListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout listChildDataLayout, LinearLayout llayChildview,
      TextView txtBTSN, TextView txtCoolerSN, TextView txtStatus, TextView txtViewDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listChildDataLayout = listChildDataLayout;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtStatus = txtStatus;
    this.txtViewDetails = txtViewDetails;
  }

  @NonNull
  public static QcDetailChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QcDetailChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload and the two-argument Object overload are the only methods here that name
    // R.layout.qc_detail_child_list_item.
    return ViewDataBinding.<QcDetailChildListItemBinding>inflateInternal(inflater, R.layout.qc_detail_child_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static QcDetailChildListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QcDetailChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and nothing is attached, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<QcDetailChildListItemBinding>inflateInternal(inflater, R.layout.qc_detail_child_list_item, null, false, component);
  }

  public static QcDetailChildListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static QcDetailChildListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // bind does not inflate anything. It wraps the given view, which should therefore already hold
    // this layout's views.
    return (QcDetailChildListItemBinding)bind(component, view, R.layout.qc_detail_child_list_item);
  }
}
