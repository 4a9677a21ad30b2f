/*
 * Binds the item_success_association layout to a button, two LinearLayouts and two text views,
 * each kept in a final field for callers to fill or listen on. Every inflate or bind call ends in
 * one of the deprecated Object-component overloads. Those overloads alone pass
 * R.layout.item_success_association to ViewDataBinding. The other overloads only supply
 * DataBindingUtil.getDefaultComponent() first.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ItemSuccessAssociationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnViewDetails;

  @NonNull
  public final LinearLayout listChildDataLayout;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  /**
   * A subclass passes the views in the same order as the parameters. listChildDataLayout and
   * llayChildview share a type, so swapping them would still compile but would wire the wrong
   * containers.
   */
  protected ItemSuccessAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnViewDetails, LinearLayout listChildDataLayout,
      LinearLayout llayChildview, TextView txtBTSN, TextView txtCoolerSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewDetails = btnViewDetails;
    this.listChildDataLayout = listChildDataLayout;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
  }

  @NonNull
  public static ItemSuccessAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemSuccessAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root at once. A list adapter normally passes
    // false with the parent, so that layout params apply while the list controls attachment.
    return ViewDataBinding.<ItemSuccessAssociationBinding>inflateInternal(inflater, R.layout.item_success_association, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSuccessAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemSuccessAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given here, so the root element's layout width and height cannot be resolved
    // against one. This suits views that are added or measured by hand.
    return ViewDataBinding.<ItemSuccessAssociationBinding>inflateInternal(inflater, R.layout.item_success_association, null, false, component);
  }

  public static ItemSuccessAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemSuccessAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the result that ViewDataBinding.bind picks for this layout id.
    return (ItemSuccessAssociationBinding)bind(component, view, R.layout.item_success_association);
  }
}
