/*
 * Exposes the 31 views of qc_overview_child_list_item. For each error entry from 3 to 15, for OK
 * and for the total error count, there is a label text view and a value text view, and there is
 * one LinearLayout, txtQcOverviewHeader. The inflate and bind factories create the binding.
 * Overloads without a component add DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated Object overloads, which alone name the layout id. QcOverviewChildListItemBindingImpl
 * locates the views and sets no data expressions, so any text shown comes from the layout or from
 * code writing to these fields.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class QcOverviewChildListItemBinding extends ViewDataBinding {
  /**
   * The error fields are declared in string order, so txtError10 through txtError15 come before
   * txtError3. The label fields follow the same order.
   */
  @NonNull
  public final TextView txtError10;

  @NonNull
  public final TextView txtError11;

  @NonNull
  public final TextView txtError12;

  @NonNull
  public final TextView txtError13;

  @NonNull
  public final TextView txtError14;

  @NonNull
  public final TextView txtError15;

  @NonNull
  public final TextView txtError3;

  @NonNull
  public final TextView txtError4;

  @NonNull
  public final TextView txtError5;

  @NonNull
  public final TextView txtError6;

  @NonNull
  public final TextView txtError7;

  @NonNull
  public final TextView txtError8;

  @NonNull
  public final TextView txtError9;

  @NonNull
  public final TextView txtLabelError10;

  @NonNull
  public final TextView txtLabelError11;

  @NonNull
  public final TextView txtLabelError12;

  @NonNull
  public final TextView txtLabelError13;

  @NonNull
  public final TextView txtLabelError14;

  @NonNull
  public final TextView txtLabelError15;

  @NonNull
  public final TextView txtLabelError3;

  @NonNull
  public final TextView txtLabelError4;

  @NonNull
  public final TextView txtLabelError5;

  @NonNull
  public final TextView txtLabelError6;

  @NonNull
  public final TextView txtLabelError7;

  @NonNull
  public final TextView txtLabelError8;

  @NonNull
  public final TextView txtLabelError9;

  /**
   * The OK label and value pair sits outside the numbered error series. The total error count has
   * its own pair as well.
   */
  @NonNull
  public final TextView txtLabelOK;

  @NonNull
  public final TextView txtLabelTotalErrorCount;

  @NonNull
  public final TextView txtOK;

  /**
   * Despite its txt prefix this field is a LinearLayout. QcOverviewChildListItemBindingImpl passes
   * it bindings[0], the layout's root view.
   */
  @NonNull
  public final LinearLayout txtQcOverviewHeader;

  @NonNull
  public final TextView txtTotalErrorCount;

  /**
   * Thirty-one views are passed by position, and every one except txtQcOverviewHeader is a
   * TextView. A subclass that swaps two arguments therefore still compiles but fills the wrong
   * widgets. The arguments must follow this list: values 10 to 15, then 3 to 9, then labels in the
   * same pattern, then the OK, total and header views.
   */
  protected QcOverviewChildListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtError10, TextView txtError11, TextView txtError12,
      TextView txtError13, TextView txtError14, TextView txtError15, TextView txtError3,
      TextView txtError4, TextView txtError5, TextView txtError6, TextView txtError7,
      TextView txtError8, TextView txtError9, TextView txtLabelError10, TextView txtLabelError11,
      TextView txtLabelError12, TextView txtLabelError13, TextView txtLabelError14,
      TextView txtLabelError15, TextView txtLabelError3, TextView txtLabelError4,
      TextView txtLabelError5, TextView txtLabelError6, TextView txtLabelError7,
      TextView txtLabelError8, TextView txtLabelError9, TextView txtLabelOK,
      TextView txtLabelTotalErrorCount, TextView txtOK, LinearLayout txtQcOverviewHeader,
      TextView txtTotalErrorCount) {
    // _localFieldCount is 0 when built from QcOverviewChildListItemBindingImpl, because this
    // layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.txtError10 = txtError10;
    this.txtError11 = txtError11;
    this.txtError12 = txtError12;
    this.txtError13 = txtError13;
    this.txtError14 = txtError14;
    this.txtError15 = txtError15;
    this.txtError3 = txtError3;
    this.txtError4 = txtError4;
    this.txtError5 = txtError5;
    this.txtError6 = txtError6;
    this.txtError7 = txtError7;
    this.txtError8 = txtError8;
    this.txtError9 = txtError9;
    this.txtLabelError10 = txtLabelError10;
    this.txtLabelError11 = txtLabelError11;
    this.txtLabelError12 = txtLabelError12;
    this.txtLabelError13 = txtLabelError13;
    this.txtLabelError14 = txtLabelError14;
    this.txtLabelError15 = txtLabelError15;
    this.txtLabelError3 = txtLabelError3;
    this.txtLabelError4 = txtLabelError4;
    this.txtLabelError5 = txtLabelError5;
    this.txtLabelError6 = txtLabelError6;
    this.txtLabelError7 = txtLabelError7;
    this.txtLabelError8 = txtLabelError8;
    this.txtLabelError9 = txtLabelError9;
    this.txtLabelOK = txtLabelOK;
    this.txtLabelTotalErrorCount = txtLabelTotalErrorCount;
    this.txtOK = txtOK;
    this.txtQcOverviewHeader = txtQcOverviewHeader;
    this.txtTotalErrorCount = txtTotalErrorCount;
  }

  @NonNull
  public static QcOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QcOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params. The caller still adds the view,
    // as a list adapter does.
    return ViewDataBinding.<QcOverviewChildListItemBinding>inflateInternal(inflater, R.layout.qc_overview_child_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static QcOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QcOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root LinearLayout's size attributes cannot be resolved against
    // one until the view is added somewhere.
    return ViewDataBinding.<QcOverviewChildListItemBinding>inflateInternal(inflater, R.layout.qc_overview_child_list_item, null, false, component);
  }

  public static QcOverviewChildListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static QcOverviewChildListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in should be the root of a qc_overview_child_list_item tree, because the
    // layout id decides which binding class is built.
    return (QcOverviewChildListItemBinding)bind(component, view, R.layout.qc_overview_child_list_item);
  }
}
