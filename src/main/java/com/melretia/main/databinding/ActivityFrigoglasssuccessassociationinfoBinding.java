/*
 * Abstract binding for the activity_frigoglasssuccessassociationinfo layout that exposes its
 * expandable list, its included toolbar binding and three text views as final public fields. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with that layout's resource id, while
 * bind attaches to a view already inflated from it. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). A subclass constructor supplies the views, so after
 * creation callers only read the fields.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityFrigoglasssuccessassociationinfoBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView associationSuccessList;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtTotalCount;

  /**
   * Each field is set once here. _localFieldCount goes to the base class, which sizes its tracking
   * of observed fields with it; the Impl passes 1, for the toolbar binding.
   */
  protected ActivityFrigoglasssuccessassociationinfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExpandableListView associationSuccessList,
      ToolbarBinding toolBarLayout, TextView txtBTSN, TextView txtCoolerSN, TextView txtTotalCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.associationSuccessList = associationSuccessList;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtTotalCount = txtTotalCount;
  }

  @NonNull
  public static ActivityFrigoglasssuccessassociationinfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFrigoglasssuccessassociationinfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root. With false, root only supplies
    // layout parameters and the caller adds the view later.
    return ViewDataBinding.<ActivityFrigoglasssuccessassociationinfoBinding>inflateInternal(inflater, R.layout.activity_frigoglasssuccessassociationinfo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFrigoglasssuccessassociationinfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFrigoglasssuccessassociationinfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent-derived layout parameters and the
    // caller must add it or set it as content.
    return ViewDataBinding.<ActivityFrigoglasssuccessassociationinfoBinding>inflateInternal(inflater, R.layout.activity_frigoglasssuccessassociationinfo, null, false, component);
  }

  public static ActivityFrigoglasssuccessassociationinfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFrigoglasssuccessassociationinfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout, because bind looks the binding up
    // by that layout id.
    return (ActivityFrigoglasssuccessassociationinfoBinding)bind(component, view, R.layout.activity_frigoglasssuccessassociationinfo);
  }
}
