/*
 * Declares the binding for a failed-association dialog that holds six text views as public final
 * fields, set once by the constructor from a subclass that maps the view tree. Every static
 * inflate and bind method passes R.layout.dialog_fail_association to ViewDataBinding, and the
 * overloads without a component use DataBindingUtil's default component.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class DialogFailAssociationBinding extends ViewDataBinding {
  /**
   * The fields carry no data of their own; whoever holds the binding writes their text.
   */
  @NonNull
  public final TextView txtBTMacAddress;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtFailureDateTime;

  @NonNull
  public final TextView txtOfflineAssociatedOnDateTime;

  @NonNull
  public final TextView txtReason;


  /**
   * Only subclasses call this, after mapping. DialogFailAssociationBindingImpl passes 0 observed
   * fields.
   */
  protected DialogFailAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtBTMacAddress,
      TextView txtBTSN,
      TextView txtCoolerSN,
      TextView txtFailureDateTime,
      TextView txtOfflineAssociatedOnDateTime,
      TextView txtReason) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtBTMacAddress = txtBTMacAddress;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtFailureDateTime = txtFailureDateTime;
    this.txtOfflineAssociatedOnDateTime = txtOfflineAssociatedOnDateTime;
    this.txtReason = txtReason;
  }

  /**
   * attachToRoot decides whether the tree is added to root or root only provides layout
   * parameters.
   */
  @NonNull
  public static DialogFailAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFailAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFailAssociationBinding>inflateInternal(inflater, R.layout.dialog_fail_association, root, attachToRoot, component);
  }

  /**
   * No parent, so the tree is inflated unattached, as a dialog's content view usually is.
   */
  @NonNull
  public static DialogFailAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFailAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<DialogFailAssociationBinding>inflateInternal(inflater, R.layout.dialog_fail_association, null, false, component);
  }

  /**
   * Wraps a view already inflated from dialog_fail_association.
   */
  public static DialogFailAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFailAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding built for the view, and the result is cast to this type.
    return (DialogFailAssociationBinding)bind(component, view, R.layout.dialog_fail_association);
  }
}
