/*
 * Holds typed references to the views of the activity_association_online_qc3 layout, so callers
 * read and write them without searching by id. The static inflate methods build the view tree and
 * its binding together, while bind wraps a root view that already exists. The subclass fills every
 * field once, at construction. The fields are the cooler SN and BTSN edit boxes with their
 * captions, a MAC address caption and text, and the toolbar as its own nested binding.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityAssociationOnlineQc3Binding extends ViewDataBinding {
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * A binding of the included toolbar layout, not a plain view, so its views are reached through
   * its own fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtFrigoQCOnlineBTSN;

  @NonNull
  public final TextView txtFrigoQCOnlineCoolerSN;

  @NonNull
  public final TextView txtFrigoQCOnlineMacAddress;

  @NonNull
  public final TextView txtMacaddress;


  /**
   * The count of locally observed fields is passed up so the base class can track changes in that
   * many objects; the subclass passes 1, for the toolbar.
   */
  protected ActivityAssociationOnlineQc3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtBTSN,
      EditText edtCoolerSN,
      ToolbarBinding toolBarLayout,
      TextView txtFrigoQCOnlineBTSN,
      TextView txtFrigoQCOnlineCoolerSN,
      TextView txtFrigoQCOnlineMacAddress,
      TextView txtMacaddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.toolBarLayout = toolBarLayout;
    this.txtFrigoQCOnlineBTSN = txtFrigoQCOnlineBTSN;
    this.txtFrigoQCOnlineCoolerSN = txtFrigoQCOnlineCoolerSN;
    this.txtFrigoQCOnlineMacAddress = txtFrigoQCOnlineMacAddress;
    this.txtMacaddress = txtMacaddress;
  }

  @NonNull
  public static ActivityAssociationOnlineQc3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and leaves the work to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssociationOnlineQc3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssociationOnlineQc3Binding>inflateInternal(inflater, R.layout.activity_association_online_qc3, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssociationOnlineQc3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssociationOnlineQc3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAssociationOnlineQc3Binding>inflateInternal(inflater, R.layout.activity_association_online_qc3, null, false, component);
  }

  public static ActivityAssociationOnlineQc3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssociationOnlineQc3Binding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for this layout id on a view that is already inflated,
    // without inflating again.
    return (ActivityAssociationOnlineQc3Binding)bind(component, view, R.layout.activity_association_online_qc3);
  }
}
