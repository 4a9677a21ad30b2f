/*
 * Holds typed references to every view with an id in the activity_ffx_association layout, and
 * offers static factories that either inflate that layout or attach to a root that is already
 * inflated. The inflate and bind overloads without a component argument fetch DataBindingUtil's
 * default component and pass it to the deprecated overloads. Every path ends in the library's
 * inflateInternal or bind call with this layout's resource id. The concrete subclass supplies the
 * views to the protected constructor, which stores each one in a public final field that callers
 * read directly.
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
 * Abstract so that only a subclass that has mapped the inflated hierarchy can build it; callers
 * get instances from the static inflate and bind methods, not from new.
 */
public abstract class ActivityFfxAssociationBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor, so code can keep and reuse this reference for as long
   * as the binding lives.
   */
  @NonNull
  public final LinearLayout advertisementOffLayout;

  @NonNull
  public final LinearLayout advertisementOnLayout;

  /**
   * Editable text boxes; the binding only exposes them, so reading or writing their text is the
   * caller's job.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Most image fields share a suffix with a TextView field below, such as imgSetRTC and txtSetRTC;
   * imgBleStatus has no txtBleStatus partner.
   */
  @NonNull
  public final ImageView imgAdvertisementOFF;

  @NonNull
  public final ImageView imgAdvertisementON;

  @NonNull
  public final ImageView imgAdvtFrequency;

  @NonNull
  public final ImageView imgBatteryTaskInterval;

  @NonNull
  public final ImageView imgBeaconFrames;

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
  public final ImageView imgHeartbeatInterval;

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
  public final ProgressBar progressBar;

  /**
   * Nested binding for the included toolbar layout rather than a view; its own fields give access
   * to the toolbar's views.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * Text fields, like the others, are exposed without any bound expression, so their contents
   * change only when callers set them.
   */
  @NonNull
  public final TextView txtAdvertisementOFF;

  @NonNull
  public final TextView txtAdvertisementON;

  @NonNull
  public final TextView txtAdvtFrequency;

  @NonNull
  public final TextView txtBTSNLabel;

  @NonNull
  public final TextView txtBatteryTaskInterval;

  @NonNull
  public final TextView txtBeaconFrames;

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
  public final TextView txtHeartbeatInterval;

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
  public final TextView txtMainTaskInterval;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtSaveAssociationStatus;

  @NonNull
  public final TextView txtSaveCoolerSN;

  @NonNull
  public final TextView txtSetRTC;

  /**
   * Parameters arrive in the same alphabetical order as the fields, not in layout order, so a
   * subclass must match each argument to its position by name; swapping two of the same type
   * compiles but wires the wrong view.
   */
  protected ActivityFfxAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout advertisementOffLayout, LinearLayout advertisementOnLayout,
      EditText edtBTSN, EditText edtCoolerSN, ImageView imgAdvertisementOFF,
      ImageView imgAdvertisementON, ImageView imgAdvtFrequency, ImageView imgBatteryTaskInterval,
      ImageView imgBeaconFrames, ImageView imgBleStatus, ImageView imgEddystoneTLMBroadcast,
      ImageView imgEddystoneUID, ImageView imgEddystoneUIDBroadcast, ImageView imgEddystoneURL,
      ImageView imgEddystoneURLBroadcast, ImageView imgGlobalTXPower, ImageView imgHeartbeatInterval,
      ImageView imgIBeaconBroadcast, ImageView imgIBeaconMajorMinor, ImageView imgIBeaconUUID,
      ImageView imgMainTaskInterval, ImageView imgSaveAssociationStatus, ImageView imgSaveCoolerSN,
      ImageView imgSetRTC, ProgressBar progressBar, ToolbarBinding toolBarLayout,
      TextView txtAdvertisementOFF, TextView txtAdvertisementON, TextView txtAdvtFrequency,
      TextView txtBTSNLabel, TextView txtBatteryTaskInterval, TextView txtBeaconFrames,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtEddystoneTLMBroadcast,
      TextView txtEddystoneUID, TextView txtEddystoneUIDBroadcast, TextView txtEddystoneURL,
      TextView txtEddystoneURLBroadcast, TextView txtFirmware, TextView txtGlobalTXPower,
      TextView txtHeartbeatInterval, TextView txtIBeaconBroadcast, TextView txtIBeaconMajorMinor,
      TextView txtIBeaconUUID, TextView txtMacAddress, TextView txtMacAddressLabel,
      TextView txtMainTaskInterval, TextView txtMessage, TextView txtSaveAssociationStatus,
      TextView txtSaveCoolerSN, TextView txtSetRTC) {
    // _localFieldCount tells ViewDataBinding how many observable slots to reserve for change
    // listeners; the subclass passes 1, for the toolbar binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.advertisementOffLayout = advertisementOffLayout;
    this.advertisementOnLayout = advertisementOnLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgAdvertisementOFF = imgAdvertisementOFF;
    this.imgAdvertisementON = imgAdvertisementON;
    this.imgAdvtFrequency = imgAdvtFrequency;
    this.imgBatteryTaskInterval = imgBatteryTaskInterval;
    this.imgBeaconFrames = imgBeaconFrames;
    this.imgBleStatus = imgBleStatus;
    this.imgEddystoneTLMBroadcast = imgEddystoneTLMBroadcast;
    this.imgEddystoneUID = imgEddystoneUID;
    this.imgEddystoneUIDBroadcast = imgEddystoneUIDBroadcast;
    this.imgEddystoneURL = imgEddystoneURL;
    this.imgEddystoneURLBroadcast = imgEddystoneURLBroadcast;
    this.imgGlobalTXPower = imgGlobalTXPower;
    this.imgHeartbeatInterval = imgHeartbeatInterval;
    this.imgIBeaconBroadcast = imgIBeaconBroadcast;
    this.imgIBeaconMajorMinor = imgIBeaconMajorMinor;
    this.imgIBeaconUUID = imgIBeaconUUID;
    this.imgMainTaskInterval = imgMainTaskInterval;
    this.imgSaveAssociationStatus = imgSaveAssociationStatus;
    this.imgSaveCoolerSN = imgSaveCoolerSN;
    this.imgSetRTC = imgSetRTC;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtAdvertisementOFF = txtAdvertisementOFF;
    this.txtAdvertisementON = txtAdvertisementON;
    this.txtAdvtFrequency = txtAdvtFrequency;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtBatteryTaskInterval = txtBatteryTaskInterval;
    this.txtBeaconFrames = txtBeaconFrames;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtEddystoneTLMBroadcast = txtEddystoneTLMBroadcast;
    this.txtEddystoneUID = txtEddystoneUID;
    this.txtEddystoneUIDBroadcast = txtEddystoneUIDBroadcast;
    this.txtEddystoneURL = txtEddystoneURL;
    this.txtEddystoneURLBroadcast = txtEddystoneURLBroadcast;
    this.txtFirmware = txtFirmware;
    this.txtGlobalTXPower = txtGlobalTXPower;
    this.txtHeartbeatInterval = txtHeartbeatInterval;
    this.txtIBeaconBroadcast = txtIBeaconBroadcast;
    this.txtIBeaconMajorMinor = txtIBeaconMajorMinor;
    this.txtIBeaconUUID = txtIBeaconUUID;
    this.txtMacAddress = txtMacAddress;
    this.txtMacAddressLabel = txtMacAddressLabel;
    this.txtMainTaskInterval = txtMainTaskInterval;
    this.txtMessage = txtMessage;
    this.txtSaveAssociationStatus = txtSaveAssociationStatus;
    this.txtSaveCoolerSN = txtSaveCoolerSN;
    this.txtSetRTC = txtSetRTC;
  }

  /**
   * Preferred entry point: uses whatever default component DataBindingUtil holds, so a component
   * set once globally applies without being passed here.
   */
  @NonNull
  public static ActivityFfxAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFfxAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id against root, adds it there when
    // attachToRoot is true, and returns the concrete subclass typed as this class.
    return ViewDataBinding.<ActivityFfxAssociationBinding>inflateInternal(inflater, R.layout.activity_ffx_association, root, attachToRoot, component);
  }

  /**
   * For a standalone hierarchy where no parent is known at inflation time, for example an
   * activity's content view.
   */
  @NonNull
  public static ActivityFfxAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFfxAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated view detached, and the caller must
    // add it to a container.
    return ViewDataBinding.<ActivityFfxAssociationBinding>inflateInternal(inflater, R.layout.activity_ffx_association, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static ActivityFfxAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFfxAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class registered for this layout id and builds it over view;
    // the cast holds because that id maps to a subclass of this type.
    return (ActivityFfxAssociationBinding)bind(component, view, R.layout.activity_ffx_association);
  }
}
