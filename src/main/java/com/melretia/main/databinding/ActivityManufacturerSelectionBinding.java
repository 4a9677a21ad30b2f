/*
 * Declares the views of the activity_manufacturer_selection layout and the static entry points
 * that produce its binding. The views are a title, a RadioGroup holding three RadioButtons and a
 * next button. Each inflate overload ends in ViewDataBinding.inflateInternal with this layout id.
 * Each bind overload returns the binding for an existing root view of that layout. The concrete
 * subclass fills the final fields through the protected constructor.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityManufacturerSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final RadioButton rbFrigoglass;

  @NonNull
  public final RadioButton rbKalimsan;

  @NonNull
  public final RadioButton rbUBC;

  /**
   * The group that holds the three radio buttons. The button fields are the same view objects that
   * sit inside it.
   */
  @NonNull
  public final RadioGroup rgManufacturer;

  @NonNull
  public final TextView tvTitle;


  /**
   * The subclass passes 0 for _localFieldCount, because this layout has no includes or observed
   * fields.
   */
  protected ActivityManufacturerSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext,
      RadioButton rbFrigoglass,
      RadioButton rbKalimsan,
      RadioButton rbUBC,
      RadioGroup rgManufacturer,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.rbFrigoglass = rbFrigoglass;
    this.rbKalimsan = rbKalimsan;
    this.rbUBC = rbUBC;
    this.rgManufacturer = rgManufacturer;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityManufacturerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManufacturerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with a non-null root it takes layout
    // params from it either way.
    return ViewDataBinding.<ActivityManufacturerSelectionBinding>inflateInternal(inflater, R.layout.activity_manufacturer_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManufacturerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManufacturerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller adds the returned root view.
    return ViewDataBinding.<ActivityManufacturerSelectionBinding>inflateInternal(inflater, R.layout.activity_manufacturer_selection, null, false, component);
  }

  public static ActivityManufacturerSelectionBinding bind(@NonNull View view) {
    // view must be the root of this layout; otherwise the cast in the overload below fails.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManufacturerSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityManufacturerSelectionBinding)bind(component, view, R.layout.activity_manufacturer_selection);
  }
}
