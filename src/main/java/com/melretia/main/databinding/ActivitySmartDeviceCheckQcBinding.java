/*
 * Declares the views of the smart device check QC layout: a Button, an EditText, an ImageButton,
 * three TextViews and an included toolbar binding. The fields are set once by the protected
 * constructor and never reassigned. Static inflate overloads create the layout from
 * R.layout.activity_smart_device_check_qc, and bind overloads attach to a view already inflated
 * from it. Any overload without a component argument forwards to the one with a component, passing
 * DataBindingUtil's default component.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivitySmartDeviceCheckQcBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final ImageButton imageButtonScan;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtQCBTScanBarcode;

  @NonNull
  public final TextView txtQcSmartDeviceSN;

  @NonNull
  public final TextView txtQcSmartDeviceSnLabel;


  /**
   * Subclasses pass views in this parameter order after mapping them. _localFieldCount tells the
   * base class how many observed fields to track.
   */
  protected ActivitySmartDeviceCheckQcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnEnterManuallyBarcode,
      EditText edtBTSN,
      ImageButton imageButtonScan,
      ToolbarBinding toolBarLayout,
      TextView txtQCBTScanBarcode,
      TextView txtQcSmartDeviceSN,
      TextView txtQcSmartDeviceSnLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.edtBTSN = edtBTSN;
    this.imageButtonScan = imageButtonScan;
    this.toolBarLayout = toolBarLayout;
    this.txtQCBTScanBarcode = txtQCBTScanBarcode;
    this.txtQcSmartDeviceSN = txtQcSmartDeviceSN;
    this.txtQcSmartDeviceSnLabel = txtQcSmartDeviceSnLabel;
  }

  @NonNull
  public static ActivitySmartDeviceCheckQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot set to false, root only supplies layout params and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartDeviceCheckQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySmartDeviceCheckQcBinding>inflateInternal(inflater, R.layout.activity_smart_device_check_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySmartDeviceCheckQcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartDeviceCheckQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the result is a detached view tree with no container layout
    // params.
    return ViewDataBinding.<ActivitySmartDeviceCheckQcBinding>inflateInternal(inflater, R.layout.activity_smart_device_check_qc, null, false, component);
  }

  public static ActivitySmartDeviceCheckQcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySmartDeviceCheckQcBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated copy of this layout. The result is cast to this
    // type.
    return (ActivitySmartDeviceCheckQcBinding)bind(component, view, R.layout.activity_smart_device_check_qc);
  }
}
