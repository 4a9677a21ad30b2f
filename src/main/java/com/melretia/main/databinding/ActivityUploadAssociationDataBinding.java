/*
 * Holds typed references to the views of the activity_upload_association_data layout: a button, a
 * progress bar, several count and message labels, and the included toolbar as a nested
 * ToolbarBinding. Static inflate and bind factories without a component argument fetch
 * DataBindingUtil's default component and forward to deprecated overloads that pass this layout's
 * id to ViewDataBinding. The protected constructor assigns every final field once, so views are
 * read straight from the binding.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityUploadAssociationDataBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFailAssociationView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtCurrentFailUploadAssociationCount;

  @NonNull
  public final TextView txtCurrentOfflineAssociatedCount;

  @NonNull
  public final TextView txtCurrentUploadedAssociatedCount;

  @NonNull
  public final TextView txtDoNotCloseInstruction;

  @NonNull
  public final TextView txtFailUploadAssociationDeviceCount;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtOfflineAssociatedCount;

  @NonNull
  public final TextView txtUploadedAssociatedDeviceCount;

  /**
   * Arguments are matched to fields by position, so a subclass must pass the views in exactly this
   * order; _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected ActivityUploadAssociationDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnFailAssociationView, ProgressBar progressBar,
      ToolbarBinding toolBarLayout, TextView txtCurrentFailUploadAssociationCount,
      TextView txtCurrentOfflineAssociatedCount, TextView txtCurrentUploadedAssociatedCount,
      TextView txtDoNotCloseInstruction, TextView txtFailUploadAssociationDeviceCount,
      TextView txtMessage, TextView txtOfflineAssociatedCount,
      TextView txtUploadedAssociatedDeviceCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFailAssociationView = btnFailAssociationView;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtCurrentFailUploadAssociationCount = txtCurrentFailUploadAssociationCount;
    this.txtCurrentOfflineAssociatedCount = txtCurrentOfflineAssociatedCount;
    this.txtCurrentUploadedAssociatedCount = txtCurrentUploadedAssociatedCount;
    this.txtDoNotCloseInstruction = txtDoNotCloseInstruction;
    this.txtFailUploadAssociationDeviceCount = txtFailUploadAssociationDeviceCount;
    this.txtMessage = txtMessage;
    this.txtOfflineAssociatedCount = txtOfflineAssociatedCount;
    this.txtUploadedAssociatedDeviceCount = txtUploadedAssociatedDeviceCount;
  }

  /**
   * With attachToRoot true, the inflated root is added to root immediately, as LayoutInflater
   * does.
   */
  @NonNull
  public static ActivityUploadAssociationDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUploadAssociationDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_upload_association_data and returns the binding built for the
    // inflated root.
    return ViewDataBinding.<ActivityUploadAssociationDataBinding>inflateInternal(inflater, R.layout.activity_upload_association_data, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadAssociationDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUploadAssociationDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment; the caller adds the returned root view itself.
    return ViewDataBinding.<ActivityUploadAssociationDataBinding>inflateInternal(inflater, R.layout.activity_upload_association_data, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating it again.
   */
  @NonNull
  public static ActivityUploadAssociationDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUploadAssociationDataBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the superclass bind returns ViewDataBinding.
    return (ActivityUploadAssociationDataBinding)bind(component, view, R.layout.activity_upload_association_data);
  }
}
