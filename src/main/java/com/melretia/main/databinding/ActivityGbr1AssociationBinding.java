/*
 * Abstract binding for the activity_gbr1_association layout. It exposes two LinearLayouts, two
 * EditTexts, a ProgressBar, the included toolbar binding and many ImageView and TextView pairs as
 * final public fields named after their layout ids. The inflate overloads resolve to
 * ViewDataBinding.inflateInternal with R.layout.activity_gbr1_association, and bind attaches to a
 * view that is already inflated. Both use DataBindingUtil.getDefaultComponent() when no component
 * is given. A subclass constructor supplies every view in parameter order, after which the fields
 * are fixed references for activity code.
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

public abstract class ActivityGbr1AssociationBinding extends ViewDataBinding {
  /**
   * Field names drop the underscores of the layout ids: R.id.txt_CoolerSNLabel becomes
   * txtCoolerSNLabel and R.id.edt_BTSN becomes edtBTSN. Fields are sorted by name, so this one
   * comes first although the Impl fills it from slot 45.
   */
  @NonNull
  public final LinearLayout advertisementOffLayout;

  /**
   * Filled from slot 48. Like advertisementOffLayout (45), it comes just before an image and text
   * pair, here slots 49 and 50 (46 and 47 for the other).
   */
  @NonNull
  public final LinearLayout advertisementOnLayout;

  /**
   * EditText, so its text is user input. No expression in this binding reads or writes it, which
   * leaves activity code to call getText() directly.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Except for imgBleStatus, each img field has a txt field with the same suffix. The Impl fills
   * each pair from adjacent slots, image first; for example, imgSetRTC is slot 13 and txtSetRTC is
   * slot 14.
   */
  @NonNull
  public final ImageView imgAdvertisementFrequency;

  @NonNull
  public final ImageView imgAdvertisementOff;

  @NonNull
  public final ImageView imgAdvertisementOn;

  @NonNull
  public final ImageView imgBatteryModeTimeout;

  /**
   * Has no text view with the same suffix. The slot next to it, 9, holds txtDeviceStatus.
   */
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
  public final ImageView imgEnableBeaconFrame;

  @NonNull
  public final ImageView imgGlobalTXPower;

  @NonNull
  public final ImageView imgHeartbeatInterval;

  @NonNull
  public final ImageView imgIBeaconBroadcast;

  @NonNull
  public final ImageView imgIBeaconMajorMinor;

  @NonNull
  public final ImageView imgIBeaconUUID;

  @NonNull
  public final ImageView imgSaveAssociationStatus;

  @NonNull
  public final ImageView imgSaveCoolerSN;

  @NonNull
  public final ImageView imgSetRTC;

  /**
   * Filled from slot 11, between txtFirmware (10) and txtMessage (12). This binding never changes
   * its visibility, so callers toggle it.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested binding, not a View. Reach its views through its own fields; its root is the view the
   * include placed in this layout.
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
  public final TextView txtBatteryModeTimeout;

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
  public final TextView txtEnableBeaconFrame;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtGlobalTXPower;

  @NonNull
  public final TextView txtHeartbeatInterval;

  @NonNull
  public final TextView txtIBeaconBroadcast;

  @NonNull
  public final TextView txtIBeaconMajorMinor;

  @NonNull
  public final TextView txtIBeaconUUID;

  /**
   * Paired with txtMacaddress. The differing case follows the ids txt_MACAddressLabel and
   * txt_macaddress.
   */
  @NonNull
  public final TextView txtMACAddressLabel;

  @NonNull
  public final TextView txtMacaddress;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtSaveAssociationStatus;

  @NonNull
  public final TextView txtSaveCoolerSN;

  @NonNull
  public final TextView txtSetRTC;

  /**
   * Parameters follow field-name order, not slot order, so the Impl must pass each slot in exactly
   * this sequence. Swapping two arguments of the same type still compiles but puts the views on
   * the wrong fields.
   */
  protected ActivityGbr1AssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout advertisementOffLayout, LinearLayout advertisementOnLayout,
      EditText edtBTSN, EditText edtCoolerSN, ImageView imgAdvertisementFrequency,
      ImageView imgAdvertisementOff, ImageView imgAdvertisementOn, ImageView imgBatteryModeTimeout,
      ImageView imgBleStatus, ImageView imgEddystoneTLMBroadcast, ImageView imgEddystoneUID,
      ImageView imgEddystoneUIDBroadcast, ImageView imgEddystoneURL,
      ImageView imgEddystoneURLBroadcast, ImageView imgEnableBeaconFrame,
      ImageView imgGlobalTXPower, ImageView imgHeartbeatInterval, ImageView imgIBeaconBroadcast,
      ImageView imgIBeaconMajorMinor, ImageView imgIBeaconUUID, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetRTC, ProgressBar progressBar,
      ToolbarBinding toolBarLayout, TextView txtAdvertisementFrequency, TextView txtAdvertisementOff,
      TextView txtAdvertisementOn, TextView txtBTSNLabel, TextView txtBatteryModeTimeout,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtEddystoneTLMBroadcast,
      TextView txtEddystoneUID, TextView txtEddystoneUIDBroadcast, TextView txtEddystoneURL,
      TextView txtEddystoneURLBroadcast, TextView txtEnableBeaconFrame, TextView txtFirmware,
      TextView txtGlobalTXPower, TextView txtHeartbeatInterval, TextView txtIBeaconBroadcast,
      TextView txtIBeaconMajorMinor, TextView txtIBeaconUUID, TextView txtMACAddressLabel,
      TextView txtMacaddress, TextView txtMessage, TextView txtSaveAssociationStatus,
      TextView txtSaveCoolerSN, TextView txtSetRTC) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advertisementOffLayout = advertisementOffLayout;
    this.advertisementOnLayout = advertisementOnLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgAdvertisementFrequency = imgAdvertisementFrequency;
    this.imgAdvertisementOff = imgAdvertisementOff;
    this.imgAdvertisementOn = imgAdvertisementOn;
    this.imgBatteryModeTimeout = imgBatteryModeTimeout;
    this.imgBleStatus = imgBleStatus;
    this.imgEddystoneTLMBroadcast = imgEddystoneTLMBroadcast;
    this.imgEddystoneUID = imgEddystoneUID;
    this.imgEddystoneUIDBroadcast = imgEddystoneUIDBroadcast;
    this.imgEddystoneURL = imgEddystoneURL;
    this.imgEddystoneURLBroadcast = imgEddystoneURLBroadcast;
    this.imgEnableBeaconFrame = imgEnableBeaconFrame;
    this.imgGlobalTXPower = imgGlobalTXPower;
    this.imgHeartbeatInterval = imgHeartbeatInterval;
    this.imgIBeaconBroadcast = imgIBeaconBroadcast;
    this.imgIBeaconMajorMinor = imgIBeaconMajorMinor;
    this.imgIBeaconUUID = imgIBeaconUUID;
    this.imgSaveAssociationStatus = imgSaveAssociationStatus;
    this.imgSaveCoolerSN = imgSaveCoolerSN;
    this.imgSetRTC = imgSetRTC;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtAdvertisementFrequency = txtAdvertisementFrequency;
    this.txtAdvertisementOff = txtAdvertisementOff;
    this.txtAdvertisementOn = txtAdvertisementOn;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtBatteryModeTimeout = txtBatteryModeTimeout;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtEddystoneTLMBroadcast = txtEddystoneTLMBroadcast;
    this.txtEddystoneUID = txtEddystoneUID;
    this.txtEddystoneUIDBroadcast = txtEddystoneUIDBroadcast;
    this.txtEddystoneURL = txtEddystoneURL;
    this.txtEddystoneURLBroadcast = txtEddystoneURLBroadcast;
    this.txtEnableBeaconFrame = txtEnableBeaconFrame;
    this.txtFirmware = txtFirmware;
    this.txtGlobalTXPower = txtGlobalTXPower;
    this.txtHeartbeatInterval = txtHeartbeatInterval;
    this.txtIBeaconBroadcast = txtIBeaconBroadcast;
    this.txtIBeaconMajorMinor = txtIBeaconMajorMinor;
    this.txtIBeaconUUID = txtIBeaconUUID;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMacaddress = txtMacaddress;
    this.txtMessage = txtMessage;
    this.txtSaveAssociationStatus = txtSaveAssociationStatus;
    this.txtSaveCoolerSN = txtSaveCoolerSN;
    this.txtSetRTC = txtSetRTC;
  }

  @NonNull
  public static ActivityGbr1AssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new root is added to root. With false, root only lends layout
    // parameters and the caller adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGbr1AssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGbr1AssociationBinding>inflateInternal(inflater, R.layout.activity_gbr1_association, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGbr1AssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent view, so the caller must place the returned binding's root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGbr1AssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates the view detached, using the same resource id as the
    // overload that takes a parent.
    return ViewDataBinding.<ActivityGbr1AssociationBinding>inflateInternal(inflater, R.layout.activity_gbr1_association, null, false, component);
  }

  public static ActivityGbr1AssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGbr1AssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_gbr1_association, because bind
    // finds the binding by that layout id.
    return (ActivityGbr1AssociationBinding)bind(component, view, R.layout.activity_gbr1_association);
  }
}
