/*
 * Declares the binding for an overview list item that shows three label and value pairs of text
 * views. The six fields are set once by the constructor from a subclass that maps the view tree.
 * Every static inflate and bind method passes R.layout.association_overview_child_list_item to
 * ViewDataBinding, and the overloads without a component use DataBindingUtil's default component.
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

public abstract class AssociationOverviewChildListItemBinding extends ViewDataBinding {
  /**
   * Every field is final and non-null, so each view must be present in the layout for mapping to
   * fill it.
   */
  @NonNull
  public final TextView txtErrorValue;

  @NonNull
  public final TextView txtLabelError;

  @NonNull
  public final TextView txtLabelOK;

  @NonNull
  public final TextView txtLabelTotalCount;

  @NonNull
  public final TextView txtOKValue;

  @NonNull
  public final TextView txtTotalCountValue;


  /**
   * Only subclasses call this, after mapping. AssociationOverviewChildListItemBindingImpl passes 0
   * observed fields, since the layout includes no other bindings.
   */
  protected AssociationOverviewChildListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtErrorValue,
      TextView txtLabelError,
      TextView txtLabelOK,
      TextView txtLabelTotalCount,
      TextView txtOKValue,
      TextView txtTotalCountValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtErrorValue = txtErrorValue;
    this.txtLabelError = txtLabelError;
    this.txtLabelOK = txtLabelOK;
    this.txtLabelTotalCount = txtLabelTotalCount;
    this.txtOKValue = txtOKValue;
    this.txtTotalCountValue = txtTotalCountValue;
  }

  /**
   * With attachToRoot false, a list adapter can pass its parent for layout parameters without
   * adding the row yet.
   */
  @NonNull
  public static AssociationOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AssociationOverviewChildListItemBinding>inflateInternal(inflater, R.layout.association_overview_child_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static AssociationOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<AssociationOverviewChildListItemBinding>inflateInternal(inflater, R.layout.association_overview_child_list_item, null, false, component);
  }

  /**
   * Wraps a row view already inflated from this layout, for example one that is being reused,
   * instead of inflating again.
   */
  public static AssociationOverviewChildListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AssociationOverviewChildListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding built for the view, and the result is cast to this type.
    return (AssociationOverviewChildListItemBinding)bind(component, view, R.layout.association_overview_child_list_item);
  }
}
