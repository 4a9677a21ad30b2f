/*
 * Holds typed references to the twelve text views of the dialog_qc_detail_layout layout. By name
 * they form six label views and six matching value views, each in a final field that the
 * constructor sets once. Instances come from the static inflate methods, which build a new view
 * tree from that layout, or from bind, which wraps an existing one. A concrete subclass finds the
 * views and passes them up. The root view has no field here, so code that needs it must call
 * getRoot().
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

public abstract class DialogQcDetailLayoutBinding extends ViewDataBinding {
  /**
   * Fields with the txtLabel prefix pair by suffix with the txtQC fields below, for example
   * txtLabelQCDetailDialogStatus with txtQCDetailDialogStatus. Keep both halves when adding or
   * removing a row.
   */
  @NonNull
  public final TextView txtLabelQCDetailDialogBTSN;

  @NonNull
  public final TextView txtLabelQCDetailDialogCheckDateTime;

  @NonNull
  public final TextView txtLabelQCDetailDialogCoolerSN;

  @NonNull
  public final TextView txtLabelQCDetailDialogDetails;

  @NonNull
  public final TextView txtLabelQCDetailDialogMacAddress;

  @NonNull
  public final TextView txtLabelQCDetailDialogStatus;

  /**
   * Value views start here, in the same suffix order as the labels above.
   */
  @NonNull
  public final TextView txtQCDetailDialogBTSN;

  @NonNull
  public final TextView txtQCDetailDialogCheckDateTime;

  @NonNull
  public final TextView txtQCDetailDialogCoolerSN;

  @NonNull
  public final TextView txtQCDetailDialogDetails;

  @NonNull
  public final TextView txtQCDetailDialogMacAddress;

  @NonNull
  public final TextView txtQCDetailDialogStatus;

  /**
   * Parameters come in alphabetical order of field name, not on-screen order. A subclass must
   * follow this exact sequence, because swapping two TextView arguments still compiles but puts
   * the wrong view in a field.
   */
  protected DialogQcDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtLabelQCDetailDialogBTSN, TextView txtLabelQCDetailDialogCheckDateTime,
      TextView txtLabelQCDetailDialogCoolerSN, TextView txtLabelQCDetailDialogDetails,
      TextView txtLabelQCDetailDialogMacAddress, TextView txtLabelQCDetailDialogStatus,
      TextView txtQCDetailDialogBTSN, TextView txtQCDetailDialogCheckDateTime,
      TextView txtQCDetailDialogCoolerSN, TextView txtQCDetailDialogDetails,
      TextView txtQCDetailDialogMacAddress, TextView txtQCDetailDialogStatus) {
    // The superclass receives the component, the root and the field count. It does not receive the
    // twelve views.
    super(_bindingComponent, _root, _localFieldCount);
    this.txtLabelQCDetailDialogBTSN = txtLabelQCDetailDialogBTSN;
    this.txtLabelQCDetailDialogCheckDateTime = txtLabelQCDetailDialogCheckDateTime;
    this.txtLabelQCDetailDialogCoolerSN = txtLabelQCDetailDialogCoolerSN;
    this.txtLabelQCDetailDialogDetails = txtLabelQCDetailDialogDetails;
    this.txtLabelQCDetailDialogMacAddress = txtLabelQCDetailDialogMacAddress;
    this.txtLabelQCDetailDialogStatus = txtLabelQCDetailDialogStatus;
    this.txtQCDetailDialogBTSN = txtQCDetailDialogBTSN;
    this.txtQCDetailDialogCheckDateTime = txtQCDetailDialogCheckDateTime;
    this.txtQCDetailDialogCoolerSN = txtQCDetailDialogCoolerSN;
    this.txtQCDetailDialogDetails = txtQCDetailDialogDetails;
    this.txtQCDetailDialogMacAddress = txtQCDetailDialogMacAddress;
    this.txtQCDetailDialogStatus = txtQCDetailDialogStatus;
  }

  @NonNull
  public static DialogQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil and forwards to the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_qc_detail_layout. When attachToRoot is false, root only supplies
    // layout parameters.
    return ViewDataBinding.<DialogQcDetailLayoutBinding>inflateInternal(inflater, R.layout.dialog_qc_detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component. The result has no parent until the caller attaches it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the tree is created detached and without parent layout
    // parameters.
    return ViewDataBinding.<DialogQcDetailLayoutBinding>inflateInternal(inflater, R.layout.dialog_qc_detail_layout, null, false, component);
  }

  public static DialogQcDetailLayoutBinding bind(@NonNull View view) {
    // Wraps an already inflated view tree instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQcDetailLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by the dialog_qc_detail_layout id, and the cast assumes the view came
    // from that layout.
    return (DialogQcDetailLayoutBinding)bind(component, view, R.layout.dialog_qc_detail_layout);
  }
}
