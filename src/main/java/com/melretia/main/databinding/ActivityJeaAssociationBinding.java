/*
 * Holds typed references to every view with an id in the activity_jea_association layout, plus the
 * binding of its included toolbar, and offers the static ways to obtain such a binding. Callers
 * either inflate the layout through one of the inflate overloads or wrap an already inflated root
 * view with bind. Both routes go through the data binding library, which builds the concrete
 * subclass for R.layout.activity_jea_association, and the result is cast back to this type. That
 * subclass looks the views up once and hands them to the protected constructor, so after
 * construction each field points at a view and no findViewById calls are needed. The fields are
 * final and are set only in that constructor.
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
 * Abstract so that the library can supply the subclass that knows how the layout's views are
 * numbered; code using this screen depends only on the public fields and static factories declared
 * here.
 */
public abstract class ActivityJeaAssociationBinding extends ViewDataBinding {
  /**
   * Only this field and edtCoolerSN are EditTexts, so these two are the places to read typed input
   * with getText(); every txt field is a plain TextView.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageView imgBatteryModeTimeout;

  @NonNull
  public final ImageView imgBleStatus;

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
  public final ImageView imgUpdateHealthInterval;

  @NonNull
  public final LinearLayout layoutSetAdvertisementOFF;

  @NonNull
  public final LinearLayout layoutSetAdvertisementON;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not a view but the nested binding of the included toolbar layout; reach the toolbar's views
   * through this object's own fields, and its root view through getRoot().
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSNLabel;

  @NonNull
  public final TextView txtBatteryModeTimeout;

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
  public final TextView txtCoolerSNLabel;

  @NonNull
  public final TextView txtDeviceStatus;

  @NonNull
  public final TextView txtEnableIBeaconEddystoneFrame;

  @NonNull
  public final TextView txtFirmware;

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
  public final TextView txtUpdateHealthInterval;

  /**
   * Takes the views in the same order as the fields are declared. The subclass fills these
   * parameters from its slot array, so the parameter order here and the argument order there must
   * stay in step, or a field gets the wrong view. The subclass passes 1 for _localFieldCount,
   * which is the toolbar binding it observes.
   */
  protected ActivityJeaAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtBTSN, EditText edtCoolerSN, ImageView imgBatteryModeTimeout,
      ImageView imgBleStatus, ImageView imgConfigureEddystoneTLMBroadcast,
      ImageView imgConfigureEddystoneUID, ImageView imgConfigureEddystoneUIDBroadcast,
      ImageView imgConfigureEddystoneURL, ImageView imgConfigureEddystoneURLBroadcast,
      ImageView imgConfigureIBeaconBroadcast, ImageView imgConfigureIBeaconMajorMinor,
      ImageView imgConfigureIBeaconUUID, ImageView imgEnableIBeaconEddystoneFrame,
      ImageView imgSaveAssociationStatus, ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF,
      ImageView imgSetAdvertisementON, ImageView imgSetRTC,
      ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower,
      ImageView imgUpdateHealthInterval, LinearLayout layoutSetAdvertisementOFF,
      LinearLayout layoutSetAdvertisementON, ProgressBar progressBar, ToolbarBinding toolBarLayout,
      TextView txtBTSNLabel, TextView txtBatteryModeTimeout,
      TextView txtConfigureEddystoneTLMBroadcast, TextView txtConfigureEddystoneUID,
      TextView txtConfigureEddystoneUIDBroadcast, TextView txtConfigureEddystoneURL,
      TextView txtConfigureEddystoneURLBroadcast, TextView txtConfigureIBeaconBroadcast,
      TextView txtConfigureIBeaconMajorMinor, TextView txtConfigureIBeaconUUID,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus,
      TextView txtEnableIBeaconEddystoneFrame, TextView txtFirmware, TextView txtMACAddressLabel,
      TextView txtMacaddress, TextView txtMessage, TextView txtSaveAssociationStatus,
      TextView txtSaveCoolerSN, TextView txtSetAdvertisementOFF, TextView txtSetAdvertisementON,
      TextView txtSetRTC, TextView txtUpdateAdvertisementFrequency, TextView txtUpdateGlobalTXPower,
      TextView txtUpdateHealthInterval) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgBatteryModeTimeout = imgBatteryModeTimeout;
    this.imgBleStatus = imgBleStatus;
    this.imgConfigureEddystoneTLMBroadcast = imgConfigureEddystoneTLMBroadcast;
    this.imgConfigureEddystoneUID = imgConfigureEddystoneUID;
    this.imgConfigureEddystoneUIDBroadcast = imgConfigureEddystoneUIDBroadcast;
    this.imgConfigureEddystoneURL = imgConfigureEddystoneURL;
    this.imgConfigureEddystoneURLBroadcast = imgConfigureEddystoneURLBroadcast;
    this.imgConfigureIBeaconBroadcast = imgConfigureIBeaconBroadcast;
    this.imgConfigureIBeaconMajorMinor = imgConfigureIBeaconMajorMinor;
    this.imgConfigureIBeaconUUID = imgConfigureIBeaconUUID;
    this.imgEnableIBeaconEddystoneFrame = imgEnableIBeaconEddystoneFrame;
    this.imgSaveAssociationStatus = imgSaveAssociationStatus;
    this.imgSaveCoolerSN = imgSaveCoolerSN;
    this.imgSetAdvertisementOFF = imgSetAdvertisementOFF;
    this.imgSetAdvertisementON = imgSetAdvertisementON;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
    this.imgUpdateHealthInterval = imgUpdateHealthInterval;
    this.layoutSetAdvertisementOFF = layoutSetAdvertisementOFF;
    this.layoutSetAdvertisementON = layoutSetAdvertisementON;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtBatteryModeTimeout = txtBatteryModeTimeout;
    this.txtConfigureEddystoneTLMBroadcast = txtConfigureEddystoneTLMBroadcast;
    this.txtConfigureEddystoneUID = txtConfigureEddystoneUID;
    this.txtConfigureEddystoneUIDBroadcast = txtConfigureEddystoneUIDBroadcast;
    this.txtConfigureEddystoneURL = txtConfigureEddystoneURL;
    this.txtConfigureEddystoneURLBroadcast = txtConfigureEddystoneURLBroadcast;
    this.txtConfigureIBeaconBroadcast = txtConfigureIBeaconBroadcast;
    this.txtConfigureIBeaconMajorMinor = txtConfigureIBeaconMajorMinor;
    this.txtConfigureIBeaconUUID = txtConfigureIBeaconUUID;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtEnableIBeaconEddystoneFrame = txtEnableIBeaconEddystoneFrame;
    this.txtFirmware = txtFirmware;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMacaddress = txtMacaddress;
    this.txtMessage = txtMessage;
    this.txtSaveAssociationStatus = txtSaveAssociationStatus;
    this.txtSaveCoolerSN = txtSaveCoolerSN;
    this.txtSetAdvertisementOFF = txtSetAdvertisementOFF;
    this.txtSetAdvertisementON = txtSetAdvertisementON;
    this.txtSetRTC = txtSetRTC;
    this.txtUpdateAdvertisementFrequency = txtUpdateAdvertisementFrequency;
    this.txtUpdateGlobalTXPower = txtUpdateGlobalTXPower;
    this.txtUpdateHealthInterval = txtUpdateHealthInterval;
  }

  /**
   * Uses the library's default component, which is null unless the app has set one through
   * DataBindingUtil.setDefaultComponent. When attachToRoot is true the new root view is added to
   * root; when it is false, root, if given, still supplies layout parameters.
   */
  @NonNull
  public static ActivityJeaAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.activity_jea_association and returns the concrete binding
   * for that layout id. The type argument makes the cast unchecked, so the layout id and this
   * class must belong together.
   */
  @NonNull
  @Deprecated
  public static ActivityJeaAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityJeaAssociationBinding>inflateInternal(inflater, R.layout.activity_jea_association, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: root is null and attachToRoot is false. The returned root view is
   * therefore detached and has no parent layout parameters until the caller adds it, for example
   * with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityJeaAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityJeaAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the four-argument overload, with the parent and attach flag fixed to null and
    // false.
    return ViewDataBinding.<ActivityJeaAssociationBinding>inflateInternal(inflater, R.layout.activity_jea_association, null, false, component);
  }

  /**
   * For a view that was already inflated from this layout; view must be that layout's root, or the
   * library can't match it to this binding.
   */
  public static ActivityJeaAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityJeaAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class's bind returns a ViewDataBinding, hence the cast. The subclass tags the root
    // with its binding, so binding the same root again returns that existing object instead of
    // building a second one.
    return (ActivityJeaAssociationBinding)bind(component, view, R.layout.activity_jea_association);
  }
}
