/*
 * Declares the binding for a progress layout that exposes a single text view, set once by the
 * constructor from a subclass that maps the view tree. Every static inflate and bind method passes
 * R.layout.custom_progress to ViewDataBinding, and the overloads without a component use
 * DataBindingUtil's default component.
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

public abstract class CustomProgressBinding extends ViewDataBinding {
  /**
   * The view whose text shows the progress message, taken from slot 1 of the mapped array.
   */
  @NonNull
  public final TextView progressText;


  /**
   * Only subclasses call this. CustomProgressBindingImpl passes 0 observed fields.
   */
  protected CustomProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView progressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressText = progressText;
  }

  /**
   * attachToRoot chooses between adding the tree to root and only borrowing root's layout
   * parameters.
   */
  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomProgressBinding>inflateInternal(inflater, R.layout.custom_progress, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomProgressBinding>inflateInternal(inflater, R.layout.custom_progress, null, false, component);
  }

  /**
   * Wraps a view already inflated from custom_progress.
   */
  public static CustomProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding built for the view, and the result is cast to this type.
    return (CustomProgressBinding)bind(component, view, R.layout.custom_progress);
  }
}
