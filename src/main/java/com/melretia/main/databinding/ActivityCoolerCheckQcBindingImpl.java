/*
 * Fills the activity_cooler_check_qc binding from a real view tree and keeps its included toolbar
 * in step. The constructor maps the tree once into an 8-slot array, hands the slots to the
 * superclass, then calls invalidateAll to schedule a first pass. mDirtyFlags, guarded by the
 * object lock, records pending work: invalidateAll and toolbar change callbacks set bits, and
 * executeBindings clears them and runs the toolbar's own pending bindings.
 */
package com.melretia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public class ActivityCoolerCheckQcBindingImpl extends ActivityCoolerCheckQcBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // Slot 0 is the root LinearLayout, which holds one include tagged toolbar; that binding lands
    // in slot 1 and is built from R.layout.toolbar.
    sIncludes.setIncludes(0,
        new String[] {"toolbar"},
        new int[] {1},
        new int[] {R.layout.toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txtCoolerCheckText, 2);
    sViewsWithIds.put(R.id.imageButtonScan, 3);
    sViewsWithIds.put(R.id.txtCoolerCheckScanBarcode, 4);
    sViewsWithIds.put(R.id.txtCoolerSN, 5);
    sViewsWithIds.put(R.id.edtCoolerSN, 6);
    sViewsWithIds.put(R.id.btn_enter_manually_barcode, 7);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;


  public ActivityCoolerCheckQcBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityCoolerCheckQcBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 counts the observed local fields, and the toolbar (localFieldId 0) is the only one.
    // Slots go in superclass parameter order, so slot 7, the button, comes first and slot 1 comes
    // fourth.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[7]
        , (android.widget.EditText) bindings[6]
        , (android.widget.ImageButton) bindings[3]
        , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.toolBarLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is plain assignment: bit 0x2 marks a full refresh and replaces any earlier bits.
        mDirtyFlags = 0x2L;
    }
    toolBarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (toolBarLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // This binding has no variables, so every id reports as set while nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolBarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
    // Only field id 0 marks the toolbar dirty; other ids return false and set no bit.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(toolBarLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolBarLayout
      flag 1 (0x2L): null
  flag mapping end*/
}
