/*
 * Gives final, typed references to five views of success_association_child_list_item: two
 * LinearLayouts and three text views, one of which, txtDetails, is a TextView. The inflate
 * overloads create the tree and the bind overloads wrap an existing one. Each overload without a
 * component fills in DataBindingUtil.getDefaultComponent() and defers to a deprecated Object
 * overload, and only those overloads name the layout id.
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

public abstract class SuccessAssociationChildListItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listChildDataLayout;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  /**
   * This is a TextView, unlike the button that the item layouts use for details, so any click
   * handling must be set on this view.
   */
  @NonNull
  public final TextView txtDetails;

  /**
   * The two LinearLayouts come first and the three TextViews after, all by position. Because equal
   * types can be swapped without a compile error, a subclass must keep this order.
   */
  protected SuccessAssociationChildListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout listChildDataLayout, LinearLayout llayChildview,
      TextView txtBTSN, TextView txtCoolerSN, TextView txtDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listChildDataLayout = listChildDataLayout;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtDetails = txtDetails;
  }

  @NonNull
  public static SuccessAssociationChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SuccessAssociationChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root immediately. Passing false with a parent
    // only applies that parent's layout params.
    return ViewDataBinding.<SuccessAssociationChildListItemBinding>inflateInternal(inflater, R.layout.success_association_child_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static SuccessAssociationChildListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SuccessAssociationChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the view is returned unattached and no
    // parent's layout params apply.
    return ViewDataBinding.<SuccessAssociationChildListItemBinding>inflateInternal(inflater, R.layout.success_association_child_list_item, null, false, component);
  }

  public static SuccessAssociationChildListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SuccessAssociationChildListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding that ViewDataBinding returns, and the cast then narrows it
    // to this type.
    return (SuccessAssociationChildListItemBinding)bind(component, view, R.layout.success_association_child_list_item);
  }
}
