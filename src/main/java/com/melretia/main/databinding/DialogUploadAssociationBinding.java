/*
 * Gives typed access to four text views of the dialog_upload_association layout. By name, two hold
 * success and failure counts and two hold a current message and a status. Each view is held in a
 * final field that the constructor sets once. Instances come from the static inflate methods,
 * which build a new tree from R.layout.dialog_upload_association, or from bind, which wraps one
 * that already exists. A concrete subclass finds the views and passes them up.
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

public abstract class DialogUploadAssociationBinding extends ViewDataBinding {
  /**
   * The count fields are TextViews, so callers must turn numbers into text before showing them.
   */
  @NonNull
  public final TextView txtAssociationUploadFailedCount;

  @NonNull
  public final TextView txtAssociationUploadSuccessCount;

  @NonNull
  public final TextView txtUploadAssociationCurrentMessage;

  @NonNull
  public final TextView txtUploadAssociationStatus;

  /**
   * Parameters follow alphabetical field order: failed count, success count, current message,
   * status. Because all four are TextViews, a swapped argument compiles but shows text in the
   * wrong place.
   */
  protected DialogUploadAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtAssociationUploadFailedCount,
      TextView txtAssociationUploadSuccessCount, TextView txtUploadAssociationCurrentMessage,
      TextView txtUploadAssociationStatus) {
    // The superclass keeps the component, root and field count. The four views are stored only in
    // this class.
    super(_bindingComponent, _root, _localFieldCount);
    this.txtAssociationUploadFailedCount = txtAssociationUploadFailedCount;
    this.txtAssociationUploadSuccessCount = txtAssociationUploadSuccessCount;
    this.txtUploadAssociationCurrentMessage = txtUploadAssociationCurrentMessage;
    this.txtUploadAssociationStatus = txtUploadAssociationStatus;
  }

  @NonNull
  public static DialogUploadAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUploadAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters and the returned tree has no
    // parent.
    return ViewDataBinding.<DialogUploadAssociationBinding>inflateInternal(inflater, R.layout.dialog_upload_association, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUploadAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component. The caller must attach the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUploadAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false create the tree detached and without parent layout parameters.
    return ViewDataBinding.<DialogUploadAssociationBinding>inflateInternal(inflater, R.layout.dialog_upload_association, null, false, component);
  }

  public static DialogUploadAssociationBinding bind(@NonNull View view) {
    // Wraps an already inflated tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding lookup uses R.layout.dialog_upload_association, and the cast assumes the view came
    // from that layout.
    return (DialogUploadAssociationBinding)bind(component, view, R.layout.dialog_upload_association);
  }
}
