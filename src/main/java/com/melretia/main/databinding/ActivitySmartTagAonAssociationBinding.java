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

/**
 * Binding for the smart tag association screen. Each public field is a view from the layout, fixed
 * once at construction, so code can reach views without repeated lookups.
 */
public abstract class ActivitySmartTagAonAssociationBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageView imgBeaconFrame;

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
  public final ImageView imgSetAdvertisementOn;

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

  /**
   * This is the binding of the included toolbar layout, not a plain view. Its views are reached
   * through it, and its pending bindings run with this one.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSNLabel;

  @NonNull
  public final TextView txtBeaconFrame;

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
  public final TextView txtIBeaconBroadcast;

  @NonNull
  public final TextView txtIBeaconMajorMinor;

  @NonNull
  public final TextView txtIBeaconUUID;

  @NonNull
  public final TextView txtMacAddress;

  @NonNull
  public final TextView txtMacAddressLabel;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtSaveAssociationStatus;

  @NonNull
  public final TextView txtSaveCoolerSN;

  @NonNull
  public final TextView txtSetAdvertisementOn;

  @NonNull
  public final TextView txtSetRtc;

  @NonNull
  public final TextView txtUpdateAdvertisementFrequency;

  @NonNull
  public final TextView txtUpdateGlobalTXPower;

  @NonNull
  public final TextView txtUpdateHeartbeatInterval;

  /**
   * The arguments must come in the same order as the fields. The subclass passes them by position
   * from its bindings array, so reordering here without matching it there hands a view to the
   * wrong field or fails on the cast.
   */
  protected ActivitySmartTagAonAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText edtBTSN, EditText edtCoolerSN, ImageView imgBeaconFrame,
      ImageView imgBleStatus, ImageView imgEddystoneTLMBroadcast, ImageView imgEddystoneUID,
      ImageView imgEddystoneUIDBroadcast, ImageView imgEddystoneURL,
      ImageView imgEddystoneURLBroadcast, ImageView imgIBeaconBroadcast,
      ImageView imgIBeaconMajorMinor, ImageView imgIBeaconUUID, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOn, ImageView imgSetRTC,
      ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower,
      ImageView imgUpdateHeartbeatInterval, ProgressBar progressBar,
      ToolbarBinding toolBarLayout, TextView txtBTSNLabel, TextView txtBeaconFrame,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtEddystoneTLMBroadcast,
      TextView txtEddystoneUID, TextView txtEddystoneUIDBroadcast, TextView txtEddystoneURL,
      TextView txtEddystoneURLBroadcast, TextView txtFirmware, TextView txtIBeaconBroadcast,
      TextView txtIBeaconMajorMinor, TextView txtIBeaconUUID, TextView txtMacAddress,
      TextView txtMacAddressLabel, TextView txtMessage, TextView txtSaveAssociationStatus,
      TextView txtSaveCoolerSN, TextView txtSetAdvertisementOn, TextView txtSetRtc,
      TextView txtUpdateAdvertisementFrequency, TextView txtUpdateGlobalTXPower,
      TextView txtUpdateHeartbeatInterval) {
    // The base class must be set up before the fields are assigned. Here _localFieldCount is how
    // many observed local fields the base tracks for change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgBeaconFrame = imgBeaconFrame;
    this.imgBleStatus = imgBleStatus;
    this.imgEddystoneTLMBroadcast = imgEddystoneTLMBroadcast;
    this.imgEddystoneUID = imgEddystoneUID;
    this.imgEddystoneUIDBroadcast = imgEddystoneUIDBroadcast;
    this.imgEddystoneURL = imgEddystoneURL;
    this.imgEddystoneURLBroadcast = imgEddystoneURLBroadcast;
    this.imgIBeaconBroadcast = imgIBeaconBroadcast;
    this.imgIBeaconMajorMinor = imgIBeaconMajorMinor;
    this.imgIBeaconUUID = imgIBeaconUUID;
    this.imgSaveAssociationStatus = imgSaveAssociationStatus;
    this.imgSaveCoolerSN = imgSaveCoolerSN;
    this.imgSetAdvertisementOn = imgSetAdvertisementOn;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
    this.imgUpdateHeartbeatInterval = imgUpdateHeartbeatInterval;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtBeaconFrame = txtBeaconFrame;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtEddystoneTLMBroadcast = txtEddystoneTLMBroadcast;
    this.txtEddystoneUID = txtEddystoneUID;
    this.txtEddystoneUIDBroadcast = txtEddystoneUIDBroadcast;
    this.txtEddystoneURL = txtEddystoneURL;
    this.txtEddystoneURLBroadcast = txtEddystoneURLBroadcast;
    this.txtFirmware = txtFirmware;
    this.txtIBeaconBroadcast = txtIBeaconBroadcast;
    this.txtIBeaconMajorMinor = txtIBeaconMajorMinor;
    this.txtIBeaconUUID = txtIBeaconUUID;
    this.txtMacAddress = txtMacAddress;
    this.txtMacAddressLabel = txtMacAddressLabel;
    this.txtMessage = txtMessage;
    this.txtSaveAssociationStatus = txtSaveAssociationStatus;
    this.txtSaveCoolerSN = txtSaveCoolerSN;
    this.txtSetAdvertisementOn = txtSetAdvertisementOn;
    this.txtSetRtc = txtSetRtc;
    this.txtUpdateAdvertisementFrequency = txtUpdateAdvertisementFrequency;
    this.txtUpdateGlobalTXPower = txtUpdateGlobalTXPower;
    this.txtUpdateHeartbeatInterval = txtUpdateHeartbeatInterval;
  }

  /**
   * Inflates with the default binding component. If attachToRoot is true, root must be a non-null
   * parent, as with LayoutInflater.
   */
  @NonNull
  public static ActivitySmartTagAonAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates to the component overload so there is one inflation path that names the
    // layout resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySmartTagAonAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal ties the result to R.layout.activity_smart_tag_aon_association. If that layout's
    // root tag or ids change, the bindings produced no longer match the fields declared here.
    return ViewDataBinding.<ActivitySmartTagAonAssociationBinding>inflateInternal(inflater, R.layout.activity_smart_tag_aon_association, root, attachToRoot, component);
  }

  /**
   * Inflates unattached, with no parent, so layout params from a parent are not applied until the
   * caller adds the view.
   */
  @NonNull
  public static ActivitySmartTagAonAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySmartTagAonAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false for attach, this matches the three-argument form called with null
    // and false.
    return ViewDataBinding.<ActivitySmartTagAonAssociationBinding>inflateInternal(inflater, R.layout.activity_smart_tag_aon_association, null, false, component);
  }

  /**
   * Binds to a view tree that is already inflated, such as one from setContentView. The view must
   * be the root of this layout, or the cast below fails.
   */
  public static ActivitySmartTagAonAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySmartTagAonAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view's tag naming this layout. The inherited bind looks up the
    // binding class for the layout id, and another layout's binding would throw
    // ClassCastException.
    return (ActivitySmartTagAonAssociationBinding)bind(component, view, R.layout.activity_smart_tag_aon_association);
  }
}
