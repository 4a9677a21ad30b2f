/*
 * Gives typed access to five views in the item_qc_info layout: a button, a LinearLayout and three
 * text views, each held in a final field. Instances come only from the static factories: inflate
 * builds a new view tree, and bind wraps a tree that already exists. The overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and hand off to the deprecated overloads
 * that take it as Object, so only those name the layout id.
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

public abstract class ItemQcInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnViewDetails;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtStatus;

  /**
   * The constructor is protected, so only a concrete subclass, which finds the views in the tree,
   * can build the binding. _localFieldCount goes to ViewDataBinding and sets how many observable
   * fields the binding can track.
   */
  protected ItemQcInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnViewDetails, LinearLayout llayChildview, TextView txtBTSN, TextView txtCoolerSN,
      TextView txtStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewDetails = btnViewDetails;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtStatus = txtStatus;
  }

  @NonNull
  public static ItemQcInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemQcInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemQcInfoBinding>inflateInternal(inflater, R.layout.item_qc_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemQcInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemQcInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the view comes back detached and no parent's layout
    // params apply to it. When a parent is at hand, use the three-argument overload instead.
    return ViewDataBinding.<ItemQcInfoBinding>inflateInternal(inflater, R.layout.item_qc_info, null, false, component);
  }

  public static ItemQcInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemQcInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view, so the view should
    // come from item_qc_info for this cast to match.
    return (ItemQcInfoBinding)bind(component, view, R.layout.item_qc_info);
  }
}
