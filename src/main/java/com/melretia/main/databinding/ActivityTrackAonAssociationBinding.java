/*
 * Holds typed references to the views of the activity_track_aon_association layout, and offers
 * static factories that either inflate that layout or attach to a view that is already inflated.
 * Each factory without a component argument gets the default component from DataBindingUtil and
 * forwards to its deprecated overload, which hands the layout id to ViewDataBinding. The object
 * those calls build fills every final field once through the protected constructor, so callers
 * read views straight from the binding instead of looking them up. The toolbar is exposed as its
 * own nested binding rather than as a View.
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
 * Abstract, so only a subclass that carries the binding logic can be instantiated; callers get
 * instances through inflate or bind.
 */
public abstract class ActivityTrackAonAssociationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout advertisementOffLayout;

  @NonNull
  public final LinearLayout advertisementOnLayout;

  /**
   * These two EditText fields are the only text-input widgets among the views held here.
   */
  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final EditText edtDeviceSerialNumber;

  @NonNull
  public final ImageView imgAdvertisementFrequency;

  @NonNull
  public final ImageView imgAdvertisementOff;

  @NonNull
  public final ImageView imgAdvertisementOn;

  @NonNull
  public final ImageView imgBatteryTaskInterval;

  @NonNull
  public final ImageView imgBeaconframe;

  @NonNull
  public final ImageView imgBleStatus;

  @NonNull
  public final ImageView imgEddystoneTLMBroadcast;

  @NonNull
  public final ImageView imgEddystoneUID;

  @NonNull
  public final ImageView imgEddystoneUIDBroadcast;

  @NonNull
  public final ImageView imgEddystoneURL;

  @NonNull
  public final ImageView imgEddystoneURLBroadcast;

  @NonNull
  public final ImageView imgGlobalTXPower;

  @NonNull
  public final ImageView imgIBeaconBroadcast;

  @NonNull
  public final ImageView imgIBeaconMajorMinor;

  @NonNull
  public final ImageView imgIBeaconUUID;

  @NonNull
  public final ImageView imgMainTaskInterval;

  @NonNull
  public final ImageView imgSaveAssociationStatus;

  @NonNull
  public final ImageView imgSaveCoolerSN;

  @NonNull
  public final ImageView imgSetRTC;

  @NonNull
  public final ImageView imgUpdateHeartbeatInteral;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as ToolbarBinding rather than View because the layout includes another layout; the
   * toolbar's own views are reached through this nested binding, and its root view is not one of
   * these fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtAdvertisementFrequency;

  @NonNull
  public final TextView txtAdvertisementOff;

  @NonNull
  public final TextView txtAdvertisementOn;

  @NonNull
  public final TextView txtBTSNLabel;

  @NonNull
  public final TextView txtBatteryTaskInterval;

  @NonNull
  public final TextView txtBeaconframe;

  @NonNull
  public final TextView txtCoolerSNLabel;

  @NonNull
  public final TextView txtDeviceStatus;

  @NonNull
  public final TextView txtEddystoneTLMBroadcast;

  @NonNull
  public final TextView txtEddystoneUID;

  @NonNull
  public final TextView txtEddystoneUIDBroadcast;

  @NonNull
  public final TextView txtEddystoneURL;

  @NonNull
  public final TextView txtEddystoneURLBroadcast;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtGlobalTXPower;

  @NonNull
  public final TextView txtIBeaconBroadcast;

  @NonNull
  public final TextView txtIBeaconMajorMinor;

  @NonNull
  public final TextView txtIBeaconUUID;

  @NonNull
  public final TextView txtMacAddressLabel;

  @NonNull
  public final TextView txtMacaddress;

  @NonNull
  public final TextView txtMainTaskInterval;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtSaveAssociationStatus;

  @NonNull
  public final TextView txtSaveCoolerSN;

  /**
   * Parameters come in the same order as the fields, and the subclass passes them by position.
   * Adding, removing or renaming a view therefore shifts every later argument, and each cast in
   * the subclass must match the parameter type at the same position.
   */
  protected ActivityTrackAonAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout advertisementOffLayout,
      LinearLayout advertisementOnLayout, EditText edtCoolerSN, EditText edtDeviceSerialNumber,
      ImageView imgAdvertisementFrequency, ImageView imgAdvertisementOff,
      ImageView imgAdvertisementOn, ImageView imgBatteryTaskInterval, ImageView imgBeaconframe,
      ImageView imgBleStatus, ImageView imgEddystoneTLMBroadcast, ImageView imgEddystoneUID,
      ImageView imgEddystoneUIDBroadcast, ImageView imgEddystoneURL,
      ImageView imgEddystoneURLBroadcast, ImageView imgGlobalTXPower,
      ImageView imgIBeaconBroadcast, ImageView imgIBeaconMajorMinor, ImageView imgIBeaconUUID,
      ImageView imgMainTaskInterval, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetRTC, ImageView imgUpdateHeartbeatInteral,
      ProgressBar progressBar, ToolbarBinding toolBarLayout, TextView txtAdvertisementFrequency,
      TextView txtAdvertisementOff, TextView txtAdvertisementOn, TextView txtBTSNLabel,
      TextView txtBatteryTaskInterval, TextView txtBeaconframe, TextView txtCoolerSNLabel,
      TextView txtDeviceStatus, TextView txtEddystoneTLMBroadcast, TextView txtEddystoneUID,
      TextView txtEddystoneUIDBroadcast, TextView txtEddystoneURL,
      TextView txtEddystoneURLBroadcast, TextView txtFirmware, TextView txtGlobalTXPower,
      TextView txtIBeaconBroadcast, TextView txtIBeaconMajorMinor, TextView txtIBeaconUUID,
      TextView txtMacAddressLabel, TextView txtMacaddress, TextView txtMainTaskInterval,
      TextView txtMessage, TextView txtSaveAssociationStatus, TextView txtSaveCoolerSN) {
    // _localFieldCount sizes the superclass's table of observed objects; the subclass passes 1,
    // for the toolbar binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.advertisementOffLayout = advertisementOffLayout;
    this.advertisementOnLayout = advertisementOnLayout;
    this.edtCoolerSN = edtCoolerSN;
    this.edtDeviceSerialNumber = edtDeviceSerialNumber;
    this.imgAdvertisementFrequency = imgAdvertisementFrequency;
    this.imgAdvertisementOff = imgAdvertisementOff;
    this.imgAdvertisementOn = imgAdvertisementOn;
    this.imgBatteryTaskInterval = imgBatteryTaskInterval;
    this.imgBeaconframe = imgBeaconframe;
    this.imgBleStatus = imgBleStatus;
    this.imgEddystoneTLMBroadcast = imgEddystoneTLMBroadcast;
    this.imgEddystoneUID = imgEddystoneUID;
    this.imgEddystoneUIDBroadcast = imgEddystoneUIDBroadcast;
    this.imgEddystoneURL = imgEddystoneURL;
    this.imgEddystoneURLBroadcast = imgEddystoneURLBroadcast;
    this.imgGlobalTXPower = imgGlobalTXPower;
    this.imgIBeaconBroadcast = imgIBeaconBroadcast;
    this.imgIBeaconMajorMinor = imgIBeaconMajorMinor;
    this.imgIBeaconUUID = imgIBeaconUUID;
    this.imgMainTaskInterval = imgMainTaskInterval;
    this.imgSaveAssociationStatus = imgSaveAssociationStatus;
    this.imgSaveCoolerSN = imgSaveCoolerSN;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateHeartbeatInteral = imgUpdateHeartbeatInteral;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtAdvertisementFrequency = txtAdvertisementFrequency;
    this.txtAdvertisementOff = txtAdvertisementOff;
    this.txtAdvertisementOn = txtAdvertisementOn;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtBatteryTaskInterval = txtBatteryTaskInterval;
    this.txtBeaconframe = txtBeaconframe;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtEddystoneTLMBroadcast = txtEddystoneTLMBroadcast;
    this.txtEddystoneUID = txtEddystoneUID;
    this.txtEddystoneUIDBroadcast = txtEddystoneUIDBroadcast;
    this.txtEddystoneURL = txtEddystoneURL;
    this.txtEddystoneURLBroadcast = txtEddystoneURLBroadcast;
    this.txtFirmware = txtFirmware;
    this.txtGlobalTXPower = txtGlobalTXPower;
    this.txtIBeaconBroadcast = txtIBeaconBroadcast;
    this.txtIBeaconMajorMinor = txtIBeaconMajorMinor;
    this.txtIBeaconUUID = txtIBeaconUUID;
    this.txtMacAddressLabel = txtMacAddressLabel;
    this.txtMacaddress = txtMacaddress;
    this.txtMainTaskInterval = txtMainTaskInterval;
    this.txtMessage = txtMessage;
    this.txtSaveAssociationStatus = txtSaveAssociationStatus;
    this.txtSaveCoolerSN = txtSaveCoolerSN;
  }

  /**
   * Inflates the layout and applies root's layout parameters; with attachToRoot true, the new view
   * is also added to root, as with LayoutInflater.inflate. It uses whatever default component
   * DataBindingUtil currently holds.
   */
  @NonNull
  public static ActivityTrackAonAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed through untyped to ViewDataBinding, which uses it when it builds the
   * binding.
   */
  @Deprecated
  @NonNull
  public static ActivityTrackAonAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_track_aon_association and returns the binding for
    // the inflated root; the explicit type argument fixes the return type, so no cast is needed
    // here.
    return ViewDataBinding.<ActivityTrackAonAssociationBinding>inflateInternal(inflater, R.layout.activity_track_aon_association, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, for cases where the caller attaches the root view itself.
   */
  @NonNull
  public static ActivityTrackAonAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTrackAonAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means no parent LayoutParams are generated for the root
    // view, so its layout_width and layout_height apply only once a caller adds it to a parent.
    return ViewDataBinding.<ActivityTrackAonAssociationBinding>inflateInternal(inflater, R.layout.activity_track_aon_association, null, false, component);
  }

  /**
   * Binds to a view tree already inflated from this layout instead of inflating a new one, using
   * the default component.
   */
  @NonNull
  public static ActivityTrackAonAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTrackAonAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The superclass bind returns ViewDataBinding, so the cast narrows it; the layout id tells
    // ViewDataBinding which binding to build for the view.
    return (ActivityTrackAonAssociationBinding)bind(component, view, R.layout.activity_track_aon_association);
  }
}
