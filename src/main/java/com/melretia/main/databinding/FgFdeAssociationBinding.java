/*
 * Holds the views of the fg_fde_association layout as typed, final fields, plus the binding of an
 * included toolbar layout, so callers reach each widget without a findViewById lookup. Callers get
 * an instance only through the static inflate or bind factories. These hand the layout resource id
 * to the Android data binding library, which creates a subclass instance such as
 * FgFdeAssociationBindingImpl and passes the located views into the protected constructor. The
 * class keeps no state of its own beyond fields assigned once in that constructor, so the fields
 * never point to other views afterwards.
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
 * Abstract, so only a subclass that has located the layout's views can construct it; every field
 * below is assigned exactly once, in the constructor.
 */
public abstract class FgFdeAssociationBinding extends ViewDataBinding {
  /**
   * Each field's type must match its widget in the layout, because the subclass casts the view it
   * found to exactly the type declared here before passing it in.
   */
  @NonNull
  public final LinearLayout advertisementOffLayout;

  @NonNull
  public final LinearLayout advertisementOnLayout;

  /**
   * Editable fields; the binding keeps no copy of their contents, so read getText() at the moment
   * the value is needed.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final LinearLayout firmwareUpdateLayout;

  @NonNull
  public final ImageView imgBleStatus;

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
  public final ImageView imgConfigureIBeaconMajorMinor;

  @NonNull
  public final ImageView imgConfigureIBeaconUUID;

  @NonNull
  public final ImageView imgConfigureMainTaskInterval;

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
  public final ImageView imgSetAdvertisementOn;

  @NonNull
  public final ImageView imgSetRTC;

  @NonNull
  public final ImageView imgUpdateAdvertisementFrequency;

  @NonNull
  public final ImageView imgUpdateGlobalTXPower;

  @NonNull
  public final ImageView imgUpdateHeartbeatInteral;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout saveCoolerSNLayout;

  /**
   * Not a View but the binding of the included toolbar layout; its own views are reached through
   * its fields, and the subclass keeps its invalidation, pending state and lifecycle owner in step
   * with this binding.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtAacaddress;

  @NonNull
  public final TextView txtAdvtFrequencyLabel;

  @NonNull
  public final TextView txtAdvtOffLabel;

  @NonNull
  public final TextView txtAdvtOnLabel;

  @NonNull
  public final TextView txtBTSNLabel;

  @NonNull
  public final TextView txtConfigureBatteryTasIntervalLabel;

  @NonNull
  public final TextView txtConfigureMainTasIntervalLabel;

  @NonNull
  public final TextView txtCoolerSNLabel;

  @NonNull
  public final TextView txtDeviceStatus;

  @NonNull
  public final TextView txtEddystoneTLMBroadcastLabel;

  @NonNull
  public final TextView txtEddystoneUIDBroadcastLabel;

  @NonNull
  public final TextView txtEddystoneUIDLabel;

  @NonNull
  public final TextView txtEddystoneURLBroadcastLabel;

  @NonNull
  public final TextView txtEddystoneURLLabel;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtFirmwareUpdateLabel;

  @NonNull
  public final TextView txtFrameLabel;

  @NonNull
  public final TextView txtGlobalTxLabel;

  @NonNull
  public final TextView txtHeartBeatLabel;

  @NonNull
  public final TextView txtIBeaconBroadcastLabel;

  @NonNull
  public final TextView txtIBeaconMajorMinorLabel;

  @NonNull
  public final TextView txtIBeaconUUIDLabel;

  @NonNull
  public final TextView txtMACAddressLabel;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtSaveAssociationStatus;

  @NonNull
  public final TextView txtSaveCoolerSNLabel;

  @NonNull
  public final TextView txtSetRtcLabel;

  /**
   * Stores views that were already located; arguments are assigned by position and many share a
   * type, so two swapped TextView arguments would still compile while each field points at the
   * other's view. _localFieldCount tells the base class how many local fields it observes; the
   * subclass passes 1.
   */
  protected FgFdeAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout advertisementOffLayout, LinearLayout advertisementOnLayout, EditText edtBTSN,
      EditText edtCoolerSN, LinearLayout firmwareUpdateLayout, ImageView imgBleStatus,
      ImageView imgConfigureBatteryTaskInterval, ImageView imgConfigureEddystoneTLMBroadcast,
      ImageView imgConfigureEddystoneUID, ImageView imgConfigureEddystoneUIDBroadcast,
      ImageView imgConfigureEddystoneURL, ImageView imgConfigureEddystoneURLBroadcast,
      ImageView imgConfigureIBeaconBroadcast, ImageView imgConfigureIBeaconMajorMinor,
      ImageView imgConfigureIBeaconUUID, ImageView imgConfigureMainTaskInterval, ImageView imgDFU,
      ImageView imgEnableIBeaconEddystoneFrame, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF, ImageView imgSetAdvertisementOn,
      ImageView imgSetRTC, ImageView imgUpdateAdvertisementFrequency,
      ImageView imgUpdateGlobalTXPower, ImageView imgUpdateHeartbeatInteral, ProgressBar progressBar,
      LinearLayout saveCoolerSNLayout, ToolbarBinding toolBarLayout, TextView txtAacaddress,
      TextView txtAdvtFrequencyLabel, TextView txtAdvtOffLabel, TextView txtAdvtOnLabel,
      TextView txtBTSNLabel, TextView txtConfigureBatteryTasIntervalLabel,
      TextView txtConfigureMainTasIntervalLabel, TextView txtCoolerSNLabel, TextView txtDeviceStatus,
      TextView txtEddystoneTLMBroadcastLabel, TextView txtEddystoneUIDBroadcastLabel,
      TextView txtEddystoneUIDLabel, TextView txtEddystoneURLBroadcastLabel,
      TextView txtEddystoneURLLabel, TextView txtFirmware, TextView txtFirmwareUpdateLabel,
      TextView txtFrameLabel, TextView txtGlobalTxLabel, TextView txtHeartBeatLabel,
      TextView txtIBeaconBroadcastLabel, TextView txtIBeaconMajorMinorLabel,
      TextView txtIBeaconUUIDLabel, TextView txtMACAddressLabel, TextView txtMessage,
      TextView txtSaveAssociationStatus, TextView txtSaveCoolerSNLabel,
      TextView txtSetRtcLabel) {
    // The base class is set up first; it records the root view and how many local fields it will
    // watch for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.advertisementOffLayout = advertisementOffLayout;
    this.advertisementOnLayout = advertisementOnLayout;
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
    this.imgConfigureIBeaconMajorMinor = imgConfigureIBeaconMajorMinor;
    this.imgConfigureIBeaconUUID = imgConfigureIBeaconUUID;
    this.imgConfigureMainTaskInterval = imgConfigureMainTaskInterval;
    this.imgDFU = imgDFU;
    this.imgEnableIBeaconEddystoneFrame = imgEnableIBeaconEddystoneFrame;
    this.imgSaveAssociationStatus = imgSaveAssociationStatus;
    this.imgSaveCoolerSN = imgSaveCoolerSN;
    this.imgSetAdvertisementOFF = imgSetAdvertisementOFF;
    this.imgSetAdvertisementOn = imgSetAdvertisementOn;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
    this.imgUpdateHeartbeatInteral = imgUpdateHeartbeatInteral;
    this.progressBar = progressBar;
    this.saveCoolerSNLayout = saveCoolerSNLayout;
    this.toolBarLayout = toolBarLayout;
    this.txtAacaddress = txtAacaddress;
    this.txtAdvtFrequencyLabel = txtAdvtFrequencyLabel;
    this.txtAdvtOffLabel = txtAdvtOffLabel;
    this.txtAdvtOnLabel = txtAdvtOnLabel;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtConfigureBatteryTasIntervalLabel = txtConfigureBatteryTasIntervalLabel;
    this.txtConfigureMainTasIntervalLabel = txtConfigureMainTasIntervalLabel;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtEddystoneTLMBroadcastLabel = txtEddystoneTLMBroadcastLabel;
    this.txtEddystoneUIDBroadcastLabel = txtEddystoneUIDBroadcastLabel;
    this.txtEddystoneUIDLabel = txtEddystoneUIDLabel;
    this.txtEddystoneURLBroadcastLabel = txtEddystoneURLBroadcastLabel;
    this.txtEddystoneURLLabel = txtEddystoneURLLabel;
    this.txtFirmware = txtFirmware;
    this.txtFirmwareUpdateLabel = txtFirmwareUpdateLabel;
    this.txtFrameLabel = txtFrameLabel;
    this.txtGlobalTxLabel = txtGlobalTxLabel;
    this.txtHeartBeatLabel = txtHeartBeatLabel;
    this.txtIBeaconBroadcastLabel = txtIBeaconBroadcastLabel;
    this.txtIBeaconMajorMinorLabel = txtIBeaconMajorMinorLabel;
    this.txtIBeaconUUIDLabel = txtIBeaconUUIDLabel;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMessage = txtMessage;
    this.txtSaveAssociationStatus = txtSaveAssociationStatus;
    this.txtSaveCoolerSNLabel = txtSaveCoolerSNLabel;
    this.txtSetRtcLabel = txtSetRtcLabel;
  }

  /**
   * Inflates with the default binding component; with attachToRoot true the new view is added to
   * root at once, with false root only supplies layout parameters and the caller must add
   * getRoot() itself.
   */
  @NonNull
  public static FgFdeAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout resource id to the base class, which inflates it and returns the binding
   * created for it; component, which may be null, is handed to that binding.
   */
  @NonNull
  @Deprecated
  public static FgFdeAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FgFdeAssociationBinding>inflateInternal(inflater, R.layout.fg_fde_association, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no parent's layout parameters and is not
   * attached; the caller adds getRoot() to a container or uses it as a content view.
   */
  @NonNull
  public static FgFdeAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same path as the four-argument overload, with the parent fixed to null and attachToRoot fixed
   * to false.
   */
  @NonNull
  @Deprecated
  public static FgFdeAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FgFdeAssociationBinding>inflateInternal(inflater, R.layout.fg_fde_association, null, false, component);
  }

  /**
   * Returns the binding for a view already inflated from this layout, using the default component,
   * instead of inflating a new one.
   */
  public static FgFdeAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the non-deprecated overload above supplies the default component itself.
   */
  @Deprecated
  public static FgFdeAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class looks the binding up by view and layout id and returns the general
    // ViewDataBinding type, hence the cast.
    return (FgFdeAssociationBinding)bind(component, view, R.layout.fg_fde_association);
  }
}
