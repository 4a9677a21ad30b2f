/*
 * Gives typed access to six text views of the dialog_success_association layout, each held in a
 * final field that the constructor sets once. Instances come from the static inflate methods,
 * which build a new tree from R.layout.dialog_success_association, or from bind, which wraps a
 * tree that already exists. A concrete subclass finds the views and hands them to the constructor.
 * The root view has no field of its own and is reached through getRoot().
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

public abstract class DialogSuccessAssociationBinding extends ViewDataBinding {
  /**
   * All six fields are plain TextViews, so a caller sets their text directly. Nothing is filled in
   * from binding variables.
   */
  @NonNull
  public final TextView txtAssociatedOn;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtMacAddress;

  @NonNull
  public final TextView txtReason;

  @NonNull
  public final TextView txtSmartDeviceSn;

  @NonNull
  public final TextView txtSuccessOn;

  /**
   * Parameters come in alphabetical field order, which is not necessarily the on-screen order. All
   * six have the same TextView type, so a wrong order still compiles but puts a view in the wrong
   * field.
   */
  protected DialogSuccessAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtAssociatedOn, TextView txtCoolerSN, TextView txtMacAddress,
      TextView txtReason, TextView txtSmartDeviceSn, TextView txtSuccessOn) {
    // Only the component, root and field count go to the superclass. The views are stored here.
    super(_bindingComponent, _root, _localFieldCount);
    this.txtAssociatedOn = txtAssociatedOn;
    this.txtCoolerSN = txtCoolerSN;
    this.txtMacAddress = txtMacAddress;
    this.txtReason = txtReason;
    this.txtSmartDeviceSn = txtSmartDeviceSn;
    this.txtSuccessOn = txtSuccessOn;
  }

  @NonNull
  public static DialogSuccessAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil and forwards to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSuccessAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root contributes only layout parameters and the new tree stays
    // detached.
    return ViewDataBinding.<DialogSuccessAssociationBinding>inflateInternal(inflater, R.layout.dialog_success_association, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSuccessAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component. The caller must add the returned root to a parent or
    // dialog.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSuccessAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false create a detached tree with no parent layout parameters.
    return ViewDataBinding.<DialogSuccessAssociationBinding>inflateInternal(inflater, R.layout.dialog_success_association, null, false, component);
  }

  public static DialogSuccessAssociationBinding bind(@NonNull View view) {
    // Wraps an existing view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSuccessAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding by R.layout.dialog_success_association, and the cast assumes the view
    // was inflated from that layout.
    return (DialogSuccessAssociationBinding)bind(component, view, R.layout.dialog_success_association);
  }
}
