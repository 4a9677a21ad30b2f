/*
 * Declares the views of the activity_frigoglassfailassociationinfo layout and the static entry
 * points that produce a binding for it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id. The bind overloads attach to a view that is
 * already inflated. The concrete subclass maps the views and fills these final fields through the
 * protected constructor.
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

public abstract class ActivityFrigoglassfailassociationinfoBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView failAssociationList;

  /**
   * Holds the binding of the included toolbar layout rather than a plain view, so callers reach
   * toolbar views through it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;


  /**
   * _localFieldCount is passed on to ViewDataBinding; the subclass passes 1, for its observed
   * toolbar include.
   */
  protected ActivityFrigoglassfailassociationinfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView failAssociationList,
      ToolbarBinding toolBarLayout,
      TextView txtBTSN,
      TextView txtCoolerSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.failAssociationList = failAssociationList;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
  }

  @NonNull
  public static ActivityFrigoglassfailassociationinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set through DataBindingUtil, which is null when none
    // has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFrigoglassfailassociationinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the new tree to root; a non-null root also
    // supplies layout params.
    return ViewDataBinding.<ActivityFrigoglassfailassociationinfoBinding>inflateInternal(inflater, R.layout.activity_frigoglassfailassociationinfo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFrigoglassfailassociationinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFrigoglassfailassociationinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ActivityFrigoglassfailassociationinfoBinding>inflateInternal(inflater, R.layout.activity_frigoglassfailassociationinfo, null, false, component);
  }

  public static ActivityFrigoglassfailassociationinfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFrigoglassfailassociationinfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of this layout, because the lookup is keyed by
    // this layout id.
    return (ActivityFrigoglassfailassociationinfoBinding)bind(component, view, R.layout.activity_frigoglassfailassociationinfo);
  }
}
