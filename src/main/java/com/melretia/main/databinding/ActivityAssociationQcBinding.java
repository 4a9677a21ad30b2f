/*
 * Holds typed references to the views of the activity_association_qc layout. These are the cooler
 * SN and BTSN edit boxes with their captions, a MAC address caption and text, a BLE status image,
 * device status, firmware and message texts, a progress bar, and the included toolbar. The inflate
 * methods create the views and the binding together, and bind wraps a root view that is already
 * inflated. The subclass sets every field once, at construction.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityAssociationQcBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageView imgBleStatus;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nested binding of the included toolbar rather than a plain view; its own fields give its
   * views.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtDevicestatus;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtFrigoQCOfflineBTSN;

  @NonNull
  public final TextView txtFrigoQCOfflineCoolerSN;

  @NonNull
  public final TextView txtFrigoQCOfflineMacAddress;

  @NonNull
  public final TextView txtMacaddress;

  @NonNull
  public final TextView txtMessage;


  /**
   * The subclass must pass views in exactly this parameter order. Eight of them share the type
   * TextView, so a swap would still compile but fill the wrong field.
   */
  protected ActivityAssociationQcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtBTSN,
      EditText edtCoolerSN,
      ImageView imgBleStatus,
      ProgressBar progressBar,
      ToolbarBinding toolBarLayout,
      TextView txtDevicestatus,
      TextView txtFirmware,
      TextView txtFrigoQCOfflineBTSN,
      TextView txtFrigoQCOfflineCoolerSN,
      TextView txtFrigoQCOfflineMacAddress,
      TextView txtMacaddress,
      TextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgBleStatus = imgBleStatus;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtDevicestatus = txtDevicestatus;
    this.txtFirmware = txtFirmware;
    this.txtFrigoQCOfflineBTSN = txtFrigoQCOfflineBTSN;
    this.txtFrigoQCOfflineCoolerSN = txtFrigoQCOfflineCoolerSN;
    this.txtFrigoQCOfflineMacAddress = txtFrigoQCOfflineMacAddress;
    this.txtMacaddress = txtMacaddress;
    this.txtMessage = txtMessage;
  }

  @NonNull
  public static ActivityAssociationQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssociationQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssociationQcBinding>inflateInternal(inflater, R.layout.activity_association_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssociationQcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssociationQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root is neither attached nor given a container's layout params.
    return ViewDataBinding.<ActivityAssociationQcBinding>inflateInternal(inflater, R.layout.activity_association_qc, null, false, component);
  }

  public static ActivityAssociationQcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssociationQcBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for this layout id on a view that is already inflated.
    return (ActivityAssociationQcBinding)bind(component, view, R.layout.activity_association_qc);
  }
}
