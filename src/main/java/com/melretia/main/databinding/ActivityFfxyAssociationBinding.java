/*
 * Holds final references to the views of the activity_ffxy_association layout, so callers reach
 * them without findViewById, plus a nested ToolbarBinding for the included toolbar. The static
 * inflate overloads create the views and the binding in one step through
 * ViewDataBinding.inflateInternal. The bind overloads attach a binding to a view tree already
 * inflated from the same layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one. The class is
 * abstract: a concrete binding maps the inflated views into an array and hands each one to the
 * protected constructor, which assigns every field exactly once.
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

public abstract class ActivityFfxyAssociationBinding extends ViewDataBinding {
  /**
   * Non-null because the concrete binding takes every slot it hands in from a view that carries an
   * id in the layout. The two EditText fields share a type, so only their position in the
   * constructor tells them apart.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final LinearLayout firmwareUpdateLayout;

  @NonNull
  public final ImageView imgBleStatus;

  /**
   * ImageView and TextView fields with matching suffixes come from views whose ids sit in adjacent
   * slots of the concrete binding's id map, for example imgSetRTC at slot 16 and txtSetRTC at slot
   * 17.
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
  public final ImageView imgSetAdvertisementON;

  @NonNull
  public final ImageView imgSetRTC;

  @NonNull
  public final ImageView imgUpdateAdvertisementFrequency;

  @NonNull
  public final ImageView imgUpdateGlobalTXPower;

  @NonNull
  public final ImageView imgUpdateHeartbeatInterval;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout saveCoolerSNLayout;

  @NonNull
  public final LinearLayout setAdvertisementOFFLayout;

  @NonNull
  public final LinearLayout setAdvertisementONLayout;

  /**
   * This is not a View but the binding of the included toolbar layout. The concrete binding
   * registers it as a contained binding, so it is invalidated, rebound and given the lifecycle
   * owner together with this one.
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
  public final TextView txtConfigureIBeaconMajorMinor;

  @NonNull
  public final TextView txtConfigureIBeaconUUID;

  @NonNull
  public final TextView txtConfigureMainTaskInterval;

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
   * Called only from the concrete binding, which passes views cast from its mapped array in
   * exactly this parameter order. Many parameters share a type, so reordering them here without
   * changing the caller still compiles but silently assigns the wrong view; for example, edtBTSN
   * must receive slot 5 and edtCoolerSN slot 3. _localFieldCount is the number of observed objects
   * the base class tracks, and the concrete binding passes 1 for the toolbar binding.
   */
  protected ActivityFfxyAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtBTSN, EditText edtCoolerSN, LinearLayout firmwareUpdateLayout,
      ImageView imgBleStatus, ImageView imgConfigureBatteryTaskInterval,
      ImageView imgConfigureEddystoneTLMBroadcast, ImageView imgConfigureEddystoneUID,
      ImageView imgConfigureEddystoneUIDBroadcast, ImageView imgConfigureEddystoneURL,
      ImageView imgConfigureEddystoneURLBroadcast, ImageView imgConfigureIBeaconBroadcast,
      ImageView imgConfigureIBeaconMajorMinor, ImageView imgConfigureIBeaconUUID,
      ImageView imgConfigureMainTaskInterval, ImageView imgDFU,
      ImageView imgEnableIBeaconEddystoneFrame, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF, ImageView imgSetAdvertisementON,
      ImageView imgSetRTC, ImageView imgUpdateAdvertisementFrequency,
      ImageView imgUpdateGlobalTXPower, ImageView imgUpdateHeartbeatInterval, ProgressBar progressBar,
      LinearLayout saveCoolerSNLayout, LinearLayout setAdvertisementOFFLayout,
      LinearLayout setAdvertisementONLayout, ToolbarBinding toolBarLayout, TextView txtBTSNLabel,
      TextView txtConfigureBatteryTaskInterval, TextView txtConfigureEddystoneTLMBroadcast,
      TextView txtConfigureEddystoneUID, TextView txtConfigureEddystoneUIDBroadcast,
      TextView txtConfigureEddystoneURL, TextView txtConfigureEddystoneURLBroadcast,
      TextView txtConfigureIBeaconBroadcast, TextView txtConfigureIBeaconMajorMinor,
      TextView txtConfigureIBeaconUUID, TextView txtConfigureMainTaskInterval,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtEnableIBeaconEddystoneFrame,
      TextView txtFirmware, TextView txtFirmwareUpdateLabel, TextView txtMACAddressLabel,
      TextView txtMacAddress, TextView txtMessage, TextView txtSaveAssociationStatus,
      TextView txtSaveCoolerSN, TextView txtSetAdvertisementOFF, TextView txtSetAdvertisementON,
      TextView txtSetRTC, TextView txtUpdateAdvertisementFrequency, TextView txtUpdateGlobalTXPower,
      TextView txtUpdateHeartbeatInterval) {
    // By Java's rule this runs first. It stores the component and root and prepares tracking for
    // _localFieldCount observed objects before any field below is set.
    super(_bindingComponent, _root, _localFieldCount);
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
    this.imgSetAdvertisementON = imgSetAdvertisementON;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
    this.imgUpdateHeartbeatInterval = imgUpdateHeartbeatInterval;
    this.progressBar = progressBar;
    this.saveCoolerSNLayout = saveCoolerSNLayout;
    this.setAdvertisementOFFLayout = setAdvertisementOFFLayout;
    this.setAdvertisementONLayout = setAdvertisementONLayout;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtConfigureBatteryTaskInterval = txtConfigureBatteryTaskInterval;
    this.txtConfigureEddystoneTLMBroadcast = txtConfigureEddystoneTLMBroadcast;
    this.txtConfigureEddystoneUID = txtConfigureEddystoneUID;
    this.txtConfigureEddystoneUIDBroadcast = txtConfigureEddystoneUIDBroadcast;
    this.txtConfigureEddystoneURL = txtConfigureEddystoneURL;
    this.txtConfigureEddystoneURLBroadcast = txtConfigureEddystoneURLBroadcast;
    this.txtConfigureIBeaconBroadcast = txtConfigureIBeaconBroadcast;
    this.txtConfigureIBeaconMajorMinor = txtConfigureIBeaconMajorMinor;
    this.txtConfigureIBeaconUUID = txtConfigureIBeaconUUID;
    this.txtConfigureMainTaskInterval = txtConfigureMainTaskInterval;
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
   * Inflates a fresh view tree. With attachToRoot true the new root is added to root; with false,
   * root only supplies layout parameters; a null root means neither happens.
   */
  @NonNull
  public static ActivityFfxyAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component object, passed through untyped to the library. Because it is
   * marked deprecated, new calls should use the overload above.
   */
  @Deprecated
  @NonNull
  public static ActivityFfxyAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource id selects both the layout to inflate and the binding class the library
    // builds for it. The type argument only fixes the return type.
    return ViewDataBinding.<ActivityFfxyAssociationBinding>inflateInternal(inflater, R.layout.activity_ffxy_association, root, attachToRoot, component);
  }

  /**
   * Same as passing a null parent and false, so the root view's layout_ attributes have no parent
   * to apply to until the caller places the view, as setContentView does.
   */
  @NonNull
  public static ActivityFfxyAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFfxyAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false: nothing is attached, and the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ActivityFfxyAssociationBinding>inflateInternal(inflater, R.layout.activity_ffxy_association, null, false, component);
  }

  /**
   * For a view tree already inflated from activity_ffxy_association, for example by
   * setContentView. The existing views are mapped into the binding rather than created.
   */
  @NonNull
  public static ActivityFfxyAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFfxyAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library builds the binding from the view's tree for the given layout id. The cast relies
    // on that id belonging to this class.
    return (ActivityFfxyAssociationBinding)bind(component, view, R.layout.activity_ffxy_association);
  }
}
