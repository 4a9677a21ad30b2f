/*
 * Declares typed, non-null references to the views of R.layout.activity_device_selection and the
 * static entry points that inflate or bind that layout. The fields cover eleven radio buttons, the
 * rgDevices group, guidelines, labels, two plain Views, the start button and a nested toolbar
 * binding, and the protected constructor sets each one once from the subclass's slot array. The
 * inflate and bind overloads without a component argument fetch DataBindingUtil's default
 * component and delegate to the deprecated Object overloads. Those overloads call into
 * ViewDataBinding either to inflate the layout or to attach to an existing view, and return the
 * concrete binding.
 */
package com.melretia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public abstract class ActivityDeviceSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Group associationUploadGroup;

  @NonNull
  public final AppCompatButton btnStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final RadioButton radioButtonFDE;

  @NonNull
  public final RadioButton radioButtonSmartTag;

  @NonNull
  public final RadioButton radioButtonSmartTagAon;

  @NonNull
  public final RadioButton radioButtonSmartTrackAON;

  @NonNull
  public final RadioButton radioButtonSmartTrackAON4G;

  @NonNull
  public final RadioButton radioButtonSollatekFFM2BB;

  @NonNull
  public final RadioButton radioButtonSollatekFFMB;

  @NonNull
  public final RadioButton radioButtonSollatekFFX;

  @NonNull
  public final RadioButton radioButtonSollatekFFXY;

  @NonNull
  public final RadioButton radioButtonSollatekGBR1;

  @NonNull
  public final RadioButton radioButtonSollatekJEA;

  @NonNull
  public final RadioGroup rgDevices;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayoutCompat scrollViewContainer;

  /**
   * Unlike the other fields, toolBarLayout is a binding object rather than a View. The subclass
   * observes it and forwards invalidation, pending checks and lifecycle changes to it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtAssociationUpload;

  @NonNull
  public final TextView txtSelectDeviceForAssociation;

  @NonNull
  public final View viewAssociationUpload;

  @NonNull
  public final View viewDeviceSelection;

  /**
   * _localFieldCount is passed to ViewDataBinding, and ActivityDeviceSelectionBindingImpl passes 1
   * for the toolbar. The view parameters are ordered by name, so the subclass's slot numbers do
   * not follow their order: btnStart comes second but is slot 23 there.
   */
  protected ActivityDeviceSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group associationUploadGroup, AppCompatButton btnStart, Guideline guidelineEnd,
      Guideline guidelineStart, RadioButton radioButtonFDE, RadioButton radioButtonSmartTag,
      RadioButton radioButtonSmartTagAon, RadioButton radioButtonSmartTrackAON,
      RadioButton radioButtonSmartTrackAON4G, RadioButton radioButtonSollatekFFM2BB,
      RadioButton radioButtonSollatekFFMB, RadioButton radioButtonSollatekFFX,
      RadioButton radioButtonSollatekFFXY, RadioButton radioButtonSollatekGBR1,
      RadioButton radioButtonSollatekJEA, RadioGroup rgDevices, ScrollView scrollView,
      LinearLayoutCompat scrollViewContainer, ToolbarBinding toolBarLayout,
      TextView txtAssociationUpload, TextView txtSelectDeviceForAssociation,
      View viewAssociationUpload, View viewDeviceSelection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.associationUploadGroup = associationUploadGroup;
    this.btnStart = btnStart;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.radioButtonFDE = radioButtonFDE;
    this.radioButtonSmartTag = radioButtonSmartTag;
    this.radioButtonSmartTagAon = radioButtonSmartTagAon;
    this.radioButtonSmartTrackAON = radioButtonSmartTrackAON;
    this.radioButtonSmartTrackAON4G = radioButtonSmartTrackAON4G;
    this.radioButtonSollatekFFM2BB = radioButtonSollatekFFM2BB;
    this.radioButtonSollatekFFMB = radioButtonSollatekFFMB;
    this.radioButtonSollatekFFX = radioButtonSollatekFFX;
    this.radioButtonSollatekFFXY = radioButtonSollatekFFXY;
    this.radioButtonSollatekGBR1 = radioButtonSollatekGBR1;
    this.radioButtonSollatekJEA = radioButtonSollatekJEA;
    this.rgDevices = rgDevices;
    this.scrollView = scrollView;
    this.scrollViewContainer = scrollViewContainer;
    this.toolBarLayout = toolBarLayout;
    this.txtAssociationUpload = txtAssociationUpload;
    this.txtSelectDeviceForAssociation = txtSelectDeviceForAssociation;
    this.viewAssociationUpload = viewAssociationUpload;
    this.viewDeviceSelection = viewDeviceSelection;
  }

  @NonNull
  public static ActivityDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot reach inflateInternal unchanged. With attachToRoot false, root only
    // supplies layout parameters and the inflated view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_device_selection and returns the binding that data binding
    // creates for that layout id, typed through the explicit type argument.
    return ViewDataBinding.<ActivityDeviceSelectionBinding>inflateInternal(inflater, R.layout.activity_device_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes through the Object overload, which inflates with a null parent and attachToRoot
    // false, so the result has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceSelectionBinding>inflateInternal(inflater, R.layout.activity_device_selection, null, false, component);
  }

  @NonNull
  public static ActivityDeviceSelectionBinding bind(@NonNull View view) {
    // Used when the view tree already exists, for example after setContentView, instead of
    // inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityDeviceSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding is looked up for R.layout.activity_device_selection. The cast depends on view
    // having been inflated from that layout.
    return (ActivityDeviceSelectionBinding)bind(component, view, R.layout.activity_device_selection);
  }
}
