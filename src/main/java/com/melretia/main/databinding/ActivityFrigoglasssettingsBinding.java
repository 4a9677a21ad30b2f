/*
 * Declares the views of the activity_frigoglasssettings layout, which are a next button, two radio
 * buttons, a text label and the included toolbar, together with the static inflate and bind entry
 * points. Each inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and
 * each bind overload looks up the binding of an existing view. A concrete subclass fills the final
 * fields through the protected constructor.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityFrigoglasssettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final RadioButton radioButtonFactoryWarehouse;

  @NonNull
  public final RadioButton radioButtonOutlet;

  /**
   * Holds the included toolbar's binding, not a plain View.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtWhereDoingAssociation;


  /**
   * The subclass passes 1 for _localFieldCount, which is its single observed toolbar include.
   */
  protected ActivityFrigoglasssettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext,
      RadioButton radioButtonFactoryWarehouse,
      RadioButton radioButtonOutlet,
      ToolbarBinding toolBarLayout,
      TextView txtWhereDoingAssociation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.radioButtonFactoryWarehouse = radioButtonFactoryWarehouse;
    this.radioButtonOutlet = radioButtonOutlet;
    this.toolBarLayout = toolBarLayout;
    this.txtWhereDoingAssociation = txtWhereDoingAssociation;
  }

  @NonNull
  public static ActivityFrigoglasssettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFrigoglasssettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false and root is non-null, root only supplies layout params and the
    // result is not added to it.
    return ViewDataBinding.<ActivityFrigoglasssettingsBinding>inflateInternal(inflater, R.layout.activity_frigoglasssettings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFrigoglasssettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFrigoglasssettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must place the returned root view itself.
    return ViewDataBinding.<ActivityFrigoglasssettingsBinding>inflateInternal(inflater, R.layout.activity_frigoglasssettings, null, false, component);
  }

  public static ActivityFrigoglasssettingsBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_frigoglasssettings layout for the cast in the
    // overload below to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFrigoglasssettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFrigoglasssettingsBinding)bind(component, view, R.layout.activity_frigoglasssettings);
  }
}
