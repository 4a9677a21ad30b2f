/*
 * Declares the view fields of the device selection layout, twenty-eight in total. Sixteen are
 * radio buttons; the rest are a radio group, a scroll view and its container, two guidelines, a
 * constraint Group, the start button, two text views, two plain views and the nested toolbar
 * binding. Every field is public, final and annotated @NonNull, so callers read views straight off
 * the binding. Unlike the other abstract bindings in this package, it has no static inflate or
 * bind methods, and since it is abstract with a protected constructor, instances come only through
 * a subclass.
 */
package com.melretia.main.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the activity_device_selection_1 layout: the views that
 * ActivityDeviceSelection1BindingImpl binds, as final fields set once in the constructor.
 */
public abstract class ActivityDeviceSelection1Binding extends ViewDataBinding {
  /**
   * A Group draws nothing itself; its visibility and elevation apply to every view it references
   * by id.
   */
  @NonNull
  public final Group associationUploadGroup;

  @NonNull
  public final AppCompatButton btnStart;

  /**
   * Guidelines are invisible anchors that other views constrain against, and they never take
   * input.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * No field here records which radio button is checked; that state lives in the button views
   * themselves.
   */
  @NonNull
  public final RadioButton radioButtonFDE;

  @NonNull
  public final RadioButton radioButtonFDE3;

  @NonNull
  public final RadioButton radioButtonSmartTag;

  @NonNull
  public final RadioButton radioButtonSmartTagAon;

  @NonNull
  public final RadioButton radioButtonSmartTrackAON;

  @NonNull
  public final RadioButton radioButtonSmartTrackAON4G;

  @NonNull
  public final RadioButton radioButtonSmartTrackAON4G5;

  @NonNull
  public final RadioButton radioButtonSollatekFFM2BB;

  @NonNull
  public final RadioButton radioButtonSollatekFFM2BB1;

  @NonNull
  public final RadioButton radioButtonSollatekFFMB;

  @NonNull
  public final RadioButton radioButtonSollatekFFX;

  @NonNull
  public final RadioButton radioButtonSollatekFFXY;

  @NonNull
  public final RadioButton radioButtonSollatekFFXY4;

  @NonNull
  public final RadioButton radioButtonSollatekGBR1;

  @NonNull
  public final RadioButton radioButtonSollatekJEA;

  @NonNull
  public final RadioButton radioButtonSollatekJEA2;

  /**
   * A RadioGroup keeps at most one of its direct RadioButton children checked; which buttons sit
   * inside it is decided by the layout.
   */
  @NonNull
  public final RadioGroup rgDevices;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayoutCompat scrollViewContainer;

  /**
   * This included layout is exposed as its own binding, and its views are reached through this
   * object.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtAssociationUpload;

  @NonNull
  public final TextView txtSelectDeviceForAssociation;

  /**
   * Typed only as View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewAssociationUpload;

  @NonNull
  public final View viewDeviceSelection;

  /**
   * The view arguments come in alphabetical order by field name, the order the Impl passes them.
   */
  protected ActivityDeviceSelection1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Group associationUploadGroup,
      AppCompatButton btnStart,
      Guideline guidelineEnd,
      Guideline guidelineStart,
      RadioButton radioButtonFDE,
      RadioButton radioButtonFDE3,
      RadioButton radioButtonSmartTag,
      RadioButton radioButtonSmartTagAon,
      RadioButton radioButtonSmartTrackAON,
      RadioButton radioButtonSmartTrackAON4G,
      RadioButton radioButtonSmartTrackAON4G5,
      RadioButton radioButtonSollatekFFM2BB,
      RadioButton radioButtonSollatekFFM2BB1,
      RadioButton radioButtonSollatekFFMB,
      RadioButton radioButtonSollatekFFX,
      RadioButton radioButtonSollatekFFXY,
      RadioButton radioButtonSollatekFFXY4,
      RadioButton radioButtonSollatekGBR1,
      RadioButton radioButtonSollatekJEA,
      RadioButton radioButtonSollatekJEA2,
      RadioGroup rgDevices,
      ScrollView scrollView,
      LinearLayoutCompat scrollViewContainer,
      ToolbarBinding toolBarLayout,
      TextView txtAssociationUpload,
      TextView txtSelectDeviceForAssociation,
      View viewAssociationUpload,
      View viewDeviceSelection) {
    // The base class is set up first. Each final field is then assigned exactly once, as Java
    // requires before the constructor returns, so none can be reassigned later.
    super(_bindingComponent, _root, _localFieldCount);
    this.associationUploadGroup = associationUploadGroup;
    this.btnStart = btnStart;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.radioButtonFDE = radioButtonFDE;
    this.radioButtonFDE3 = radioButtonFDE3;
    this.radioButtonSmartTag = radioButtonSmartTag;
    this.radioButtonSmartTagAon = radioButtonSmartTagAon;
    this.radioButtonSmartTrackAON = radioButtonSmartTrackAON;
    this.radioButtonSmartTrackAON4G = radioButtonSmartTrackAON4G;
    this.radioButtonSmartTrackAON4G5 = radioButtonSmartTrackAON4G5;
    this.radioButtonSollatekFFM2BB = radioButtonSollatekFFM2BB;
    this.radioButtonSollatekFFM2BB1 = radioButtonSollatekFFM2BB1;
    this.radioButtonSollatekFFMB = radioButtonSollatekFFMB;
    this.radioButtonSollatekFFX = radioButtonSollatekFFX;
    this.radioButtonSollatekFFXY = radioButtonSollatekFFXY;
    this.radioButtonSollatekFFXY4 = radioButtonSollatekFFXY4;
    this.radioButtonSollatekGBR1 = radioButtonSollatekGBR1;
    this.radioButtonSollatekJEA = radioButtonSollatekJEA;
    this.radioButtonSollatekJEA2 = radioButtonSollatekJEA2;
    this.rgDevices = rgDevices;
    this.scrollView = scrollView;
    this.scrollViewContainer = scrollViewContainer;
    this.toolBarLayout = toolBarLayout;
    this.txtAssociationUpload = txtAssociationUpload;
    this.txtSelectDeviceForAssociation = txtSelectDeviceForAssociation;
    this.viewAssociationUpload = viewAssociationUpload;
    this.viewDeviceSelection = viewDeviceSelection;
  }
}
