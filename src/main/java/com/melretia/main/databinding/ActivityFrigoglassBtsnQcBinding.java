/*
 * Gives typed access to the views of its layout: two EditText inputs, edtBTSN and edtCoolerSN, a
 * scan button, a manual-entry button, four text views and the toolbar binding. The static inflate
 * and bind methods all end in ViewDataBinding calls with that layout resource, and the ones
 * without a component substitute DataBindingUtil.getDefaultComponent().
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityFrigoglassBtsnQcBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageButton imageButtonScan;

  /**
   * This is a nested binding for the included toolbar, and its own views live on that object.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtFrigoQCBTCoolerSN;

  @NonNull
  public final TextView txtScanBTSN;

  @NonNull
  public final TextView txtScanBTSNBarcode;


  /**
   * The nine view parameters must arrive in this order and are stored unchanged in final fields.
   * Both inputs are EditText, so a subclass that passed them swapped would compile and bind
   * edtBTSN to the wrong input.
   */
  protected ActivityFrigoglassBtsnQcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnEnterManuallyBarcode,
      EditText edtBTSN,
      EditText edtCoolerSN,
      ImageButton imageButtonScan,
      ToolbarBinding toolBarLayout,
      TextView txtBTSN,
      TextView txtFrigoQCBTCoolerSN,
      TextView txtScanBTSN,
      TextView txtScanBTSNBarcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imageButtonScan = imageButtonScan;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSN = txtBTSN;
    this.txtFrigoQCBTCoolerSN = txtFrigoQCBTCoolerSN;
    this.txtScanBTSN = txtScanBTSN;
    this.txtScanBTSNBarcode = txtScanBTSNBarcode;
  }

  @NonNull
  public static ActivityFrigoglassBtsnQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFrigoglassBtsnQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root, when given, is
    // used only for layout parameters.
    return ViewDataBinding.<ActivityFrigoglassBtsnQcBinding>inflateInternal(inflater, R.layout.activity_frigoglass_btsn_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFrigoglassBtsnQcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFrigoglassBtsnQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return ViewDataBinding.<ActivityFrigoglassBtsnQcBinding>inflateInternal(inflater, R.layout.activity_frigoglass_btsn_qc, null, false, component);
  }

  public static ActivityFrigoglassBtsnQcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFrigoglassBtsnQcBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the layout named in this call for the cast to succeed.
    return (ActivityFrigoglassBtsnQcBinding)bind(component, view, R.layout.activity_frigoglass_btsn_qc);
  }
}
