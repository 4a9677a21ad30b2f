/*
 * Holds typed, final references to the views of the activity_ffm2bb_association layout, so that
 * activity code can reach each view without looking it up by id. All the static inflate and bind
 * methods lead to ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout
 * resource. The overloads that take no component fill it in from
 * DataBindingUtil.getDefaultComponent(). A concrete subclass finds the views and passes them to
 * the protected constructor, which sets every field exactly once.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

/**
 * Callers hold this abstract type. The Impl subclass finds the views, passes them up, and runs the
 * rebinds for the included toolbar.
 */
public abstract class ActivityFfm2bbAssociationBinding extends ViewDataBinding {
  /**
   * Text entry for the BTSN value. The Impl fills it from binding slot 5.
   */
  @NonNull
  public final EditText edtBTSN;

  /**
   * Text entry for the cooler serial number. The Impl fills it from binding slot 3.
   */
  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Container that the Impl takes from slot 13. Slots 14 and 15 (imgDFU and
   * txtFirmwareUpdateLabel) come right after it.
   */
  @NonNull
  public final LinearLayout firmwareUpdateLayout;

  /**
   * Image view from slot 8, placed between the MAC address text (slot 7) and txtDeviceStatus (slot
   * 9).
   */
  @NonNull
  public final ImageView imgBleStatus;

  /**
   * Each img field from here on sits in the slot just before its matching txt field. For example,
   * this one is slot 44 and txtConfigureBatteryTaskInterval is slot 45.
   */
  @NonNull
  public final ImageView imgConfigureBatteryTaskInterval;

  @NonNull
  public final ImageView imgConfigureEddystoneTLMBroadcast;

  @NonNull
  public final ImageView imgConfigureEddystoneUID;

  @NonNull
  public final ImageView imgConfigureEddystoneUIDBroadcast;

  @NonNull
  public final ImageView imgConfigureEddystoneURL;

  @NonNull
  public final ImageView imgConfigureEddystoneURLBroadcast;

  @NonNull
  public final ImageView imgConfigureIBeaconBroadcast;

  @NonNull
  public final ImageView imgConfigureIBeaconUUID;

  @NonNull
  public final ImageView imgConfigureMainTaskInterval;

  @NonNull
  public final ImageView imgConfigureMajorMinor;

  /**
   * Slot 14, right after firmwareUpdateLayout (slot 13).
   */
  @NonNull
  public final ImageView imgDFU;

  @NonNull
  public final ImageView imgEnableIBeaconEddystoneFrame;

  @NonNull
  public final ImageView imgSaveAssociationStatus;

  @NonNull
  public final ImageView imgSaveCoolerSN;

  @NonNull
  public final ImageView imgSetAdvertisementOFF;

  @NonNull
  public final ImageView imgSetAdvertisementON;

  @NonNull
  public final ImageView imgSetRTC;

  @NonNull
  public final ImageView imgUpdateAdvertisementFrequency;

  @NonNull
  public final ImageView imgUpdateGlobalTXPower;

  @NonNull
  public final ImageView imgUpdateHeartbeatInterval;

  /**
   * Slot 50, right before imgSetAdvertisementOFF (51) and txtSetAdvertisementOFF (52). The ON
   * group follows the same pattern at 53 to 55.
   */
  @NonNull
  public final LinearLayout layoutSetAdvertisementOFF;

  @NonNull
  public final LinearLayout layoutSetAdvertisementON;

  /**
   * Slot 11, between txtFirmware (10) and txtMessage (12).
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Binding of the included toolbar layout, not a View. The Impl registers it as a contained
   * binding and forwards invalidation, pending checks, lifecycle owner and execution to it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSNLabel;

  @NonNull
  public final TextView txtConfigureBatteryTaskInterval;

  @NonNull
  public final TextView txtConfigureEddystoneTLMBroadcast;

  @NonNull
  public final TextView txtConfigureEddystoneUID;

  @NonNull
  public final TextView txtConfigureEddystoneUIDBroadcast;

  @NonNull
  public final TextView txtConfigureEddystoneURL;

  @NonNull
  public final TextView txtConfigureEddystoneURLBroadcast;

  @NonNull
  public final TextView txtConfigureIBeaconBroadcast;

  @NonNull
  public final TextView txtConfigureIBeaconUUID;

  @NonNull
  public final TextView txtConfigureMainTaskInterval;

  @NonNull
  public final TextView txtConfigureMajorMinor;

  @NonNull
  public final TextView txtCoolerSNLabel;

  @NonNull
  public final TextView txtDeviceStatus;

  @NonNull
  public final TextView txtEnableIBeaconEddystoneFrame;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtFirmwareUpdateLabel;

  @NonNull
  public final TextView txtMACAddressLabel;

  @NonNull
  public final TextView txtMacAddress;

  /**
   * Slot 12 in the Impl's id map.
   */
  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtSaveAssociationStatus;

  @NonNull
  public final TextView txtSaveCoolerSN;

  @NonNull
  public final TextView txtSetAdvertisementOFF;

  @NonNull
  public final TextView txtSetAdvertisementON;

  @NonNull
  public final TextView txtSetRTC;

  @NonNull
  public final TextView txtUpdateAdvertisementFrequency;

  @NonNull
  public final TextView txtUpdateGlobalTXPower;

  @NonNull
  public final TextView txtUpdateHeartbeatInterval;

  /**
   * Parameters must stay in exactly this order. The Impl passes casts from its bindings array by
   * position, so swapping two parameters of the same type would compile but silently attach the
   * wrong view. _localFieldCount sets how many observable fields the base class tracks; the Impl
   * passes 1, for the toolbar.
   */
  protected ActivityFfm2bbAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtBTSN, EditText edtCoolerSN, LinearLayout firmwareUpdateLayout, ImageView imgBleStatus,
      ImageView imgConfigureBatteryTaskInterval, ImageView imgConfigureEddystoneTLMBroadcast,
      ImageView imgConfigureEddystoneUID, ImageView imgConfigureEddystoneUIDBroadcast,
      ImageView imgConfigureEddystoneURL, ImageView imgConfigureEddystoneURLBroadcast,
      ImageView imgConfigureIBeaconBroadcast, ImageView imgConfigureIBeaconUUID,
      ImageView imgConfigureMainTaskInterval, ImageView imgConfigureMajorMinor, ImageView imgDFU,
      ImageView imgEnableIBeaconEddystoneFrame, ImageView imgSaveAssociationStatus, ImageView imgSaveCoolerSN,
      ImageView imgSetAdvertisementOFF, ImageView imgSetAdvertisementON, ImageView imgSetRTC,
      ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower, ImageView imgUpdateHeartbeatInterval,
      LinearLayout layoutSetAdvertisementOFF, LinearLayout layoutSetAdvertisementON, ProgressBar progressBar,
      ToolbarBinding toolBarLayout, TextView txtBTSNLabel, TextView txtConfigureBatteryTaskInterval,
      TextView txtConfigureEddystoneTLMBroadcast, TextView txtConfigureEddystoneUID,
      TextView txtConfigureEddystoneUIDBroadcast, TextView txtConfigureEddystoneURL,
      TextView txtConfigureEddystoneURLBroadcast, TextView txtConfigureIBeaconBroadcast,
      TextView txtConfigureIBeaconUUID, TextView txtConfigureMainTaskInterval, TextView txtConfigureMajorMinor,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtEnableIBeaconEddystoneFrame,
      TextView txtFirmware, TextView txtFirmwareUpdateLabel, TextView txtMACAddressLabel, TextView txtMacAddress,
      TextView txtMessage, TextView txtSaveAssociationStatus, TextView txtSaveCoolerSN,
      TextView txtSetAdvertisementOFF, TextView txtSetAdvertisementON, TextView txtSetRTC,
      TextView txtUpdateAdvertisementFrequency, TextView txtUpdateGlobalTXPower, TextView txtUpdateHeartbeatInterval) {
    // Java requires the super call first. It gives the base class the component, the root view and
    // the tracked-field count before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain assignments with no null checks. A view the layout lacks would arrive as null despite
    // the @NonNull annotation.
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.firmwareUpdateLayout = firmwareUpdateLayout;
    this.imgBleStatus = imgBleStatus;
    this.imgConfigureBatteryTaskInterval = imgConfigureBatteryTaskInterval;
    this.imgConfigureEddystoneTLMBroadcast = imgConfigureEddystoneTLMBroadcast;
    this.imgConfigureEddystoneUID = imgConfigureEddystoneUID;
    this.imgConfigureEddystoneUIDBroadcast = imgConfigureEddystoneUIDBroadcast;
    this.imgConfigureEddystoneURL = imgConfigureEddystoneURL;
    this.imgConfigureEddystoneURLBroadcast = imgConfigureEddystoneURLBroadcast;
    this.imgConfigureIBeaconBroadcast = imgConfigureIBeaconBroadcast;
    this.imgConfigureIBeaconUUID = imgConfigureIBeaconUUID;
    this.imgConfigureMainTaskInterval = imgConfigureMainTaskInterval;
    this.imgConfigureMajorMinor = imgConfigureMajorMinor;
    this.imgDFU = imgDFU;
    this.imgEnableIBeaconEddystoneFrame = imgEnableIBeaconEddystoneFrame;
    this.imgSaveAssociationStatus = imgSaveAssociationStatus;
    this.imgSaveCoolerSN = imgSaveCoolerSN;
    this.imgSetAdvertisementOFF = imgSetAdvertisementOFF;
    this.imgSetAdvertisementON = imgSetAdvertisementON;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
    this.imgUpdateHeartbeatInterval = imgUpdateHeartbeatInterval;
    this.layoutSetAdvertisementOFF = layoutSetAdvertisementOFF;
    this.layoutSetAdvertisementON = layoutSetAdvertisementON;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtConfigureBatteryTaskInterval = txtConfigureBatteryTaskInterval;
    this.txtConfigureEddystoneTLMBroadcast = txtConfigureEddystoneTLMBroadcast;
    this.txtConfigureEddystoneUID = txtConfigureEddystoneUID;
    this.txtConfigureEddystoneUIDBroadcast = txtConfigureEddystoneUIDBroadcast;
    this.txtConfigureEddystoneURL = txtConfigureEddystoneURL;
    this.txtConfigureEddystoneURLBroadcast = txtConfigureEddystoneURLBroadcast;
    this.txtConfigureIBeaconBroadcast = txtConfigureIBeaconBroadcast;
    this.txtConfigureIBeaconUUID = txtConfigureIBeaconUUID;
    this.txtConfigureMainTaskInterval = txtConfigureMainTaskInterval;
    this.txtConfigureMajorMinor = txtConfigureMajorMinor;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtEnableIBeaconEddystoneFrame = txtEnableIBeaconEddystoneFrame;
    this.txtFirmware = txtFirmware;
    this.txtFirmwareUpdateLabel = txtFirmwareUpdateLabel;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMacAddress = txtMacAddress;
    this.txtMessage = txtMessage;
    this.txtSaveAssociationStatus = txtSaveAssociationStatus;
    this.txtSaveCoolerSN = txtSaveCoolerSN;
    this.txtSetAdvertisementOFF = txtSetAdvertisementOFF;
    this.txtSetAdvertisementON = txtSetAdvertisementON;
    this.txtSetRTC = txtSetRTC;
    this.txtUpdateAdvertisementFrequency = txtUpdateAdvertisementFrequency;
    this.txtUpdateGlobalTXPower = txtUpdateGlobalTXPower;
    this.txtUpdateHeartbeatInterval = txtUpdateHeartbeatInterval;
  }

  /**
   * Uses the default component and then takes the deprecated overload, so both share one inflation
   * path.
   */
  @NonNull
  public static ActivityFfm2bbAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.activity_ffm2bb_association and builds the matching binding through
   * inflateInternal. The component argument may be null.
   */
  @NonNull
  @Deprecated
  public static ActivityFfm2bbAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type without a cast.
    return ViewDataBinding.<ActivityFfm2bbAssociationBinding>inflateInternal(inflater, R.layout.activity_ffm2bb_association, root, attachToRoot, component);
  }

  /**
   * Overload with no parent. The view comes back detached, with no parent layout parameters
   * applied.
   */
  @NonNull
  public static ActivityFfm2bbAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component to the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFfm2bbAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null for root and false for attachToRoot is what makes this overload detached.
    return ViewDataBinding.<ActivityFfm2bbAssociationBinding>inflateInternal(inflater, R.layout.activity_ffm2bb_association, null, false, component);
  }

  /**
   * Binds a view tree that was already inflated, for example by setContentView. The view should be
   * the root of the activity_ffm2bb_association layout.
   */
  public static ActivityFfm2bbAssociationBinding bind(@NonNull View view) {
    // Same default-component step as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFfm2bbAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base binding type.
    return (ActivityFfm2bbAssociationBinding)bind(component, view, R.layout.activity_ffm2bb_association);
  }
}
