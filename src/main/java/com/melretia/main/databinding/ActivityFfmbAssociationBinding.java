/*
 * Gives typed access to the views of the activity_ffmb_association layout: two text inputs,
 * eighteen icons, twenty-four labels, two LinearLayout containers, a progress bar and a nested
 * toolbar binding. Instances come from the static inflate or bind methods, which hand the layout
 * id to ViewDataBinding so it can create the binding for that layout. Because the class is
 * abstract, each instance is a subclass whose constructor assigns every final field once; the
 * fields never change afterwards. The overloads without a component forward to the ones that take
 * one, passing DataBindingUtil.getDefaultComponent(), so every entry point ends in the same
 * library call.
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
 * The protected constructor receives each view already looked up, so finding views by id is left
 * to the subclass, and callers only ever see this abstract type.
 */
public abstract class ActivityFfmbAssociationBinding extends ViewDataBinding {

  /**
   * edtBTSN and edtCoolerSN are the binding's only EditText fields; nothing in this binding or its
   * subclass writes into them, so read user input from them directly.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageView imgBleStatus;

  /**
   * Icon fields from here to imgUpdateHealthInterval pair by suffix with a txt field below, for
   * example imgSetRTC with txtSetRTC. They are declared in name order, not in the order the
   * subclass numbers the layout's views, so neighbouring fields are not necessarily neighbouring
   * views.
   */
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
  public final ImageView imgConfigureMajorMinor;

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
   * toolBarLayout is a binding for an included layout, not a View; reach the toolbar's views
   * through its own fields, and expect its pending work to be invalidated and run together with
   * this binding's.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * No txt field is given text by this binding or its subclass, so any text shown comes from the
   * layout itself or from code that calls setText.
   */
  @NonNull
  public final TextView txtBTSNLabel;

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
  public final TextView txtConfigureMajorMinor;

  @NonNull
  public final TextView txtCoolerSNLabel;

  @NonNull
  public final TextView txtDevicestatus;

  @NonNull
  public final TextView txtEnableIBeaconEddystoneFrame;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtMacAddressLabel;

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
   * Parameters follow the field declaration order, and many share a type, so passing two TextViews
   * in swapped positions still compiles but wires the wrong views; the subclass depends on this
   * exact order. _localFieldCount sizes the table of observed fields that ViewDataBinding keeps.
   */
  protected ActivityFfmbAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText edtBTSN, EditText edtCoolerSN, ImageView imgBleStatus,
      ImageView imgConfigureEddystoneTLMBroadcast, ImageView imgConfigureEddystoneUID,
      ImageView imgConfigureEddystoneUIDBroadcast, ImageView imgConfigureEddystoneURL,
      ImageView imgConfigureEddystoneURLBroadcast, ImageView imgConfigureIBeaconBroadcast,
      ImageView imgConfigureIBeaconUUID, ImageView imgConfigureMajorMinor,
      ImageView imgEnableIBeaconEddystoneFrame, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF, ImageView imgSetAdvertisementON,
      ImageView imgSetRTC, ImageView imgUpdateAdvertisementFrequency,
      ImageView imgUpdateGlobalTXPower, ImageView imgUpdateHealthInterval,
      LinearLayout layoutSetAdvertisementOFF, LinearLayout layoutSetAdvertisementON,
      ProgressBar progressBar, ToolbarBinding toolBarLayout, TextView txtBTSNLabel,
      TextView txtConfigureEddystoneTLMBroadcast, TextView txtConfigureEddystoneUID,
      TextView txtConfigureEddystoneUIDBroadcast, TextView txtConfigureEddystoneURL,
      TextView txtConfigureEddystoneURLBroadcast, TextView txtConfigureIBeaconBroadcast,
      TextView txtConfigureIBeaconUUID, TextView txtConfigureMajorMinor, TextView txtCoolerSNLabel,
      TextView txtDevicestatus, TextView txtEnableIBeaconEddystoneFrame, TextView txtFirmware,
      TextView txtMacAddressLabel, TextView txtMacaddress, TextView txtMessage,
      TextView txtSaveAssociationStatus, TextView txtSaveCoolerSN, TextView txtSetAdvertisementOFF,
      TextView txtSetAdvertisementON, TextView txtSetRTC, TextView txtUpdateAdvertisementFrequency,
      TextView txtUpdateGlobalTXPower, TextView txtUpdateHealthInterval) {
    // Java requires this call first; it hands the component, the root view and the observed-field
    // count to ViewDataBinding before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgBleStatus = imgBleStatus;
    this.imgConfigureEddystoneTLMBroadcast = imgConfigureEddystoneTLMBroadcast;
    this.imgConfigureEddystoneUID = imgConfigureEddystoneUID;
    this.imgConfigureEddystoneUIDBroadcast = imgConfigureEddystoneUIDBroadcast;
    this.imgConfigureEddystoneURL = imgConfigureEddystoneURL;
    this.imgConfigureEddystoneURLBroadcast = imgConfigureEddystoneURLBroadcast;
    this.imgConfigureIBeaconBroadcast = imgConfigureIBeaconBroadcast;
    this.imgConfigureIBeaconUUID = imgConfigureIBeaconUUID;
    this.imgConfigureMajorMinor = imgConfigureMajorMinor;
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
    this.txtConfigureEddystoneTLMBroadcast = txtConfigureEddystoneTLMBroadcast;
    this.txtConfigureEddystoneUID = txtConfigureEddystoneUID;
    this.txtConfigureEddystoneUIDBroadcast = txtConfigureEddystoneUIDBroadcast;
    this.txtConfigureEddystoneURL = txtConfigureEddystoneURL;
    this.txtConfigureEddystoneURLBroadcast = txtConfigureEddystoneURLBroadcast;
    this.txtConfigureIBeaconBroadcast = txtConfigureIBeaconBroadcast;
    this.txtConfigureIBeaconUUID = txtConfigureIBeaconUUID;
    this.txtConfigureMajorMinor = txtConfigureMajorMinor;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDevicestatus = txtDevicestatus;
    this.txtEnableIBeaconEddystoneFrame = txtEnableIBeaconEddystoneFrame;
    this.txtFirmware = txtFirmware;
    this.txtMacAddressLabel = txtMacAddressLabel;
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
   * Inflates with no parent, so LayoutInflater ignores the layout params of the root element; use
   * the three-argument overload when a container is known.
   */
  @NonNull
  public static ActivityFfmbAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityFfmbAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull Object bindingComponent) {
    // The parent is fixed as null and attachToRoot as false here; the layout id tells
    // ViewDataBinding which layout to inflate and which binding to produce for it.
    return ViewDataBinding.<ActivityFfmbAssociationBinding>inflateInternal(inflater, R.layout.activity_ffmb_association, null, false, bindingComponent);
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies the
   * layout params for the new tree's root view, and a null root gives the same result as the
   * one-argument overload.
   */
  @NonNull
  public static ActivityFfmbAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityFfmbAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object bindingComponent) {
    // Same library call as the two-argument overload, but it forwards the caller's parent and
    // attach flag instead of null and false.
    return ViewDataBinding.<ActivityFfmbAssociationBinding>inflateInternal(inflater, R.layout.activity_ffmb_association, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds a view that is already inflated instead of inflating a new one; the view is expected to
   * be the root of an activity_ffmb_association tree, since that layout id is what gets passed on.
   */
  @NonNull
  public static ActivityFfmbAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityFfmbAssociationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the library returning the binding registered for
    // R.layout.activity_ffmb_association. Unlike the inflate overloads, this one is not marked
    // @NonNull and accepts a null component.
    return (ActivityFfmbAssociationBinding)bind(bindingComponent, view, R.layout.activity_ffmb_association);
  }
}
