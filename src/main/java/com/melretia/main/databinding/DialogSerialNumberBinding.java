/*
 * Gives typed access to the views of the dialog_serial_number layout: two buttons and one
 * EditText, each held in a final field that the constructor sets once. Instances come from the
 * static inflate methods, which create a fresh tree from R.layout.dialog_serial_number, or from
 * bind, which wraps an existing tree. A concrete subclass finds the views and passes them in.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class DialogSerialNumberBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnSave;

  /**
   * Typed as EditText, so callers can read and change its text directly.
   */
  @NonNull
  public final EditText edtSerialNumber;

  /**
   * Parameters follow alphabetical field order: btnClose, btnSave, edtSerialNumber. A subclass
   * must pass its views in this order.
   */
  protected DialogSerialNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, Button btnSave, EditText edtSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.edtSerialNumber = edtSerialNumber;
  }

  @NonNull
  public static DialogSerialNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSerialNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the tree is returned
    // unattached.
    return ViewDataBinding.<DialogSerialNumberBinding>inflateInternal(inflater, R.layout.dialog_serial_number, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSerialNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component. The result is not attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSerialNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false produce a standalone tree with no parent layout parameters.
    return ViewDataBinding.<DialogSerialNumberBinding>inflateInternal(inflater, R.layout.dialog_serial_number, null, false, component);
  }

  public static DialogSerialNumberBinding bind(@NonNull View view) {
    // Wraps an already inflated view tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSerialNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // Lookup is keyed by R.layout.dialog_serial_number, and the cast assumes the view was built
    // from that layout.
    return (DialogSerialNumberBinding)bind(component, view, R.layout.dialog_serial_number);
  }
}
