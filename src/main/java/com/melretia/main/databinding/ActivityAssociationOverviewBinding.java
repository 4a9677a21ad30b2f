/*
 * Holds typed references to the activity_association_overview layout: an expandable list, and the
 * included toolbar as its own nested binding. The inflate methods create the views and the binding
 * in one step, and bind wraps a root view that already exists. The subclass sets both fields once,
 * at construction.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityAssociationOverviewBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView associationOverviewList;

  /**
   * Nested binding of the included toolbar, whose views are reached through its own fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;


  protected ActivityAssociationOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView associationOverviewList,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.associationOverviewList = associationOverviewList;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static ActivityAssociationOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, so the four-argument overload does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssociationOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssociationOverviewBinding>inflateInternal(inflater, R.layout.activity_association_overview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssociationOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssociationOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is created unattached and without a container's layout params.
    return ViewDataBinding.<ActivityAssociationOverviewBinding>inflateInternal(inflater, R.layout.activity_association_overview, null, false, component);
  }

  public static ActivityAssociationOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssociationOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for this layout id on an inflated view, without inflating
    // again.
    return (ActivityAssociationOverviewBinding)bind(component, view, R.layout.activity_association_overview);
  }
}
