/*
 * Binds the item_fail_association layout's button, LinearLayout and two text views to final
 * fields. Instances come from the static inflate or bind factories, which pass the layout id to
 * the data binding library, and the protected constructor assigns each view once.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ItemFailAssociationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnViewDetails;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  /**
   * Arguments are assigned by position, so if the two TextView arguments swapped places, txtBTSN
   * and txtCoolerSN would each hold the other's view.
   */
  protected ItemFailAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnViewDetails, LinearLayout llayChildview, TextView txtBTSN, TextView txtCoolerSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewDetails = btnViewDetails;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
  }

  /**
   * With attachToRoot false the view takes root's layout parameters without being added to it;
   * with true it is added at once.
   */
  @NonNull
  public static ItemFailAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFailAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFailAssociationBinding>inflateInternal(inflater, R.layout.item_fail_association, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFailAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFailAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFailAssociationBinding>inflateInternal(inflater, R.layout.item_fail_association, null, false, component);
  }

  public static ItemFailAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base class lookup result; view must be the root of an inflated item_fail_association
   * layout.
   */
  @Deprecated
  public static ItemFailAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFailAssociationBinding)bind(component, view, R.layout.item_fail_association);
  }
}
