/*
 * Gives typed access to the views of the activity_cooler_check_qc layout, plus static factories
 * that produce it. Every inflate overload ends in ViewDataBinding.inflateInternal and every bind
 * overload ends in the inherited bind call, both with that same layout resource, so the object
 * returned is the concrete subclass the library pairs with the layout. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() on to the deprecated ones.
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

public abstract class ActivityCoolerCheckQcBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageButton imageButtonScan;

  /**
   * The included toolbar is exposed as its own binding, so its views are reached through this
   * field rather than directly.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtCoolerCheckScanBarcode;

  @NonNull
  public final TextView txtCoolerCheckText;

  @NonNull
  public final TextView txtCoolerSN;


  /**
   * Subclasses must pass the views in exactly this order; each is stored into a final field, so
   * the references never change after construction.
   */
  protected ActivityCoolerCheckQcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnEnterManuallyBarcode,
      EditText edtCoolerSN,
      ImageButton imageButtonScan,
      ToolbarBinding toolBarLayout,
      TextView txtCoolerCheckScanBarcode,
      TextView txtCoolerCheckText,
      TextView txtCoolerSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.edtCoolerSN = edtCoolerSN;
    this.imageButtonScan = imageButtonScan;
    this.toolBarLayout = toolBarLayout;
    this.txtCoolerCheckScanBarcode = txtCoolerCheckScanBarcode;
    this.txtCoolerCheckText = txtCoolerCheckText;
    this.txtCoolerSN = txtCoolerSN;
  }

  @NonNull
  public static ActivityCoolerCheckQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoolerCheckQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCoolerCheckQcBinding>inflateInternal(inflater, R.layout.activity_cooler_check_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCoolerCheckQcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoolerCheckQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is returned unattached and the caller
    // must place it, for example with setContentView.
    return ViewDataBinding.<ActivityCoolerCheckQcBinding>inflateInternal(inflater, R.layout.activity_cooler_check_qc, null, false, component);
  }

  public static ActivityCoolerCheckQcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCoolerCheckQcBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from activity_cooler_check_qc.
    return (ActivityCoolerCheckQcBinding)bind(component, view, R.layout.activity_cooler_check_qc);
  }
}
