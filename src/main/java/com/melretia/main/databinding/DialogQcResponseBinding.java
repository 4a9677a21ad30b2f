/*
 * Gives typed access to the views of the dialog_qc_response layout: a single button, a root
 * LinearLayout, a title and a message text view, and one plain View. Each view is held in a final
 * field that the constructor sets once. Instances come from the static inflate methods, which
 * build a new tree from R.layout.dialog_qc_response, or from bind, which wraps a tree that already
 * exists. A concrete subclass locates the views and passes them up.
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

public abstract class DialogQcResponseBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDialogContinue;

  @NonNull
  public final LinearLayout rootDialogLayout;

  @NonNull
  public final TextView txtDialogMessage;

  @NonNull
  public final TextView txtDialogTitle;

  /**
   * Typed only as View, so only methods common to all views are available without a cast.
   */
  @NonNull
  public final View viewOne;

  /**
   * Parameters are in alphabetical order of field name. A subclass must pass its views in exactly
   * this sequence.
   */
  protected DialogQcResponseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDialogContinue, LinearLayout rootDialogLayout, TextView txtDialogMessage,
      TextView txtDialogTitle, View viewOne) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDialogContinue = btnDialogContinue;
    this.rootDialogLayout = rootDialogLayout;
    this.txtDialogMessage = txtDialogMessage;
    this.txtDialogTitle = txtDialogTitle;
    this.viewOne = viewOne;
  }

  @NonNull
  public static DialogQcResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the four-argument version.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQcResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the inflated tree is returned unattached and root only provides
    // layout parameters.
    return ViewDataBinding.<DialogQcResponseBinding>inflateInternal(inflater, R.layout.dialog_qc_response, root, attachToRoot, component);
  }

  @NonNull
  public static DialogQcResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component. The caller is responsible for placing the returned
    // root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQcResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false create a detached tree that has no parent layout parameters.
    return ViewDataBinding.<DialogQcResponseBinding>inflateInternal(inflater, R.layout.dialog_qc_response, null, false, component);
  }

  public static DialogQcResponseBinding bind(@NonNull View view) {
    // Wraps an existing view tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQcResponseBinding bind(@NonNull View view, @Nullable Object component) {
    // Binding lookup is keyed by R.layout.dialog_qc_response, and the cast assumes the view was
    // built from that layout.
    return (DialogQcResponseBinding)bind(component, view, R.layout.dialog_qc_response);
  }
}
