/*
 * Holds typed references to the views of the activity_smart_track_aon_4g_association layout, plus
 * static factories that either inflate that layout or attach to a view tree already inflated from
 * it. Each factory without a component argument fetches DataBindingUtil.getDefaultComponent() and
 * delegates to the overload that takes one. Those overloads pass the layout resource id to
 * ViewDataBinding.inflateInternal or bind, which create a concrete subclass whose constructor
 * fills every final field once. The toolbar is held as its own nested binding rather than as a
 * plain View.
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

/**
 * Abstract, so it is never constructed directly; callers get an instance only through inflate or
 * bind, which return the concrete subclass typed as this class.
 */
public abstract class ActivitySmartTrackAon4gAssociationBinding extends ViewDataBinding {
  /**
   * The only two EditText fields; every other field below is an ImageView, TextView, ProgressBar
   * or the nested toolbar binding.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Sixteen of the seventeen ImageView fields share a name suffix with a TextView field further
   * down, such as imgSaveCoolerSN and txtSaveCoolerSN; imgSetRTC pairs with txtSetRtc despite the
   * different case, and imgBleStatus has no same-named partner.
   */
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
  public final ImageView imgSetAdvertisementOff;

  @NonNull
  public final ImageView imgSetAdvertisementOn;

  @NonNull
  public final ImageView imgSetRTC;

  @NonNull
  public final ImageView imgUpdateAdvertisementFrequency;

  @NonNull
  public final ImageView imgUpdateGlobalTXPower;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A ToolbarBinding, not a View, so toolbar widgets are reached through its own fields; the
   * subclass forwards invalidation, pending-binding checks and the lifecycle owner to it.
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
  public final TextView txtSetAdvertisementOff;

  @NonNull
  public final TextView txtSetAdvertisementOn;

  @NonNull
  public final TextView txtSetRtc;

  @NonNull
  public final TextView txtUpdateAdvertisementFrequency;

  @NonNull
  public final TextView txtUpdateGlobalTXPower;

  /**
   * Takes one argument per field, in the same ASCII order as the field names (uppercase before
   * lowercase, so txtBTSNLabel precedes txtBeaconFrame). Adding or removing a view means changing
   * this signature and the subclass's super call at the same position, or views land in the wrong
   * fields. _localFieldCount tells the base class how many observed fields the subclass tracks.
   */
  protected ActivitySmartTrackAon4gAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText edtBTSN, EditText edtCoolerSN, ImageView imgBeaconFrame,
      ImageView imgBleStatus, ImageView imgEddystoneTLMBroadcast, ImageView imgEddystoneUID,
      ImageView imgEddystoneUIDBroadcast, ImageView imgEddystoneURL,
      ImageView imgEddystoneURLBroadcast, ImageView imgIBeaconBroadcast,
      ImageView imgIBeaconMajorMinor, ImageView imgIBeaconUUID, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOff,
      ImageView imgSetAdvertisementOn, ImageView imgSetRTC,
      ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower,
      ProgressBar progressBar, ToolbarBinding toolBarLayout, TextView txtBTSNLabel,
      TextView txtBeaconFrame, TextView txtCoolerSNLabel, TextView txtDeviceStatus,
      TextView txtEddystoneTLMBroadcast, TextView txtEddystoneUID,
      TextView txtEddystoneUIDBroadcast, TextView txtEddystoneURL,
      TextView txtEddystoneURLBroadcast, TextView txtFirmware, TextView txtIBeaconBroadcast,
      TextView txtIBeaconMajorMinor, TextView txtIBeaconUUID, TextView txtMacAddress,
      TextView txtMacAddressLabel, TextView txtMessage, TextView txtSaveAssociationStatus,
      TextView txtSaveCoolerSN, TextView txtSetAdvertisementOff, TextView txtSetAdvertisementOn,
      TextView txtSetRtc, TextView txtUpdateAdvertisementFrequency,
      TextView txtUpdateGlobalTXPower) {
    // The base class must receive the component, root view and field count before any field here
    // is assigned.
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
    this.imgSetAdvertisementOff = imgSetAdvertisementOff;
    this.imgSetAdvertisementOn = imgSetAdvertisementOn;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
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
    this.txtSetAdvertisementOff = txtSetAdvertisementOff;
    this.txtSetAdvertisementOn = txtSetAdvertisementOn;
    this.txtSetRtc = txtSetRtc;
    this.txtUpdateAdvertisementFrequency = txtUpdateAdvertisementFrequency;
    this.txtUpdateGlobalTXPower = txtUpdateGlobalTXPower;
  }

  /**
   * With attachToRoot false, root is still used to resolve the inflated root's layout parameters;
   * with true, the new view tree is added to root.
   */
  @NonNull
  public static ActivitySmartTrackAon4gAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component may be null; the layout id tells inflateInternal which layout to inflate and so
   * which binding class it builds.
   */
  @NonNull
  @Deprecated
  public static ActivitySmartTrackAon4gAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySmartTrackAon4gAssociationBinding>inflateInternal(inflater, R.layout.activity_smart_track_aon_4g_association, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySmartTrackAon4gAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartTrackAon4gAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, matching the parentless overload above.
    return ViewDataBinding.<ActivitySmartTrackAon4gAssociationBinding>inflateInternal(inflater, R.layout.activity_smart_track_aon_4g_association, null, false, component);
  }

  /**
   * Used when the view tree already exists, for example after setContentView inflated this layout.
   */
  public static ActivitySmartTrackAon4gAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySmartTrackAon4gAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the cast narrows it to this layout's type.
    return (ActivitySmartTrackAon4gAssociationBinding)bind(component, view, R.layout.activity_smart_track_aon_4g_association);
  }
}
