/*
 * Concrete binding for dialog_qc_detail_layout. It finds twelve text views by id once, keeps the
 * ScrollView root in its own field, and passes the text views to the parent. The constructor maps
 * ids to slots, passes the views up, tags the root and marks itself dirty. Nothing is bound from
 * variables, so executeBindings only clears the dirty flag that hasPendingBindings reports.
 */
package com.melretia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public class DialogQcDetailLayoutBindingImpl extends DialogQcDetailLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots alternate label and value: each label takes an odd slot from 1 to 11 and its value
    // takes the next even slot. Slot 0 is reserved for the root.
    sViewsWithIds.put(R.id.txtLabelQCDetailDialogCoolerSN, 1);
    sViewsWithIds.put(R.id.txtQCDetailDialogCoolerSN, 2);
    sViewsWithIds.put(R.id.txtLabelQCDetailDialogBTSN, 3);
    sViewsWithIds.put(R.id.txtQCDetailDialogBTSN, 4);
    sViewsWithIds.put(R.id.txtLabelQCDetailDialogMacAddress, 5);
    sViewsWithIds.put(R.id.txtQCDetailDialogMacAddress, 6);
    sViewsWithIds.put(R.id.txtLabelQCDetailDialogCheckDateTime, 7);
    sViewsWithIds.put(R.id.txtQCDetailDialogCheckDateTime, 8);
    sViewsWithIds.put(R.id.txtLabelQCDetailDialogStatus, 9);
    sViewsWithIds.put(R.id.txtQCDetailDialogStatus, 10);
    sViewsWithIds.put(R.id.txtLabelQCDetailDialogDetails, 11);
    sViewsWithIds.put(R.id.txtQCDetailDialogDetails, 12);
  }

  /**
   * Starts at -1 with all bits set, so the binding is pending from construction until its first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  /**
   * The parent class declares no field for the root ScrollView, so it is kept here in order to
   * clear its tag.
   */
  @NonNull
  private final ScrollView mboundView0;

  public DialogQcDetailLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Thirteen slots: the root plus the twelve ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private DialogQcDetailLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's alphabetical parameter order, so the indexes jump.
    // txtLabelQCDetailDialogBTSN is mapped to 3 and comes first, CheckDateTime at 7 comes next,
    // then CoolerSN at 1.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[7]
        , (TextView) bindings[1]
        , (TextView) bindings[11]
        , (TextView) bindings[5]
        , (TextView) bindings[9]
        , (TextView) bindings[4]
        , (TextView) bindings[8]
        , (TextView) bindings[2]
        , (TextView) bindings[12]
        , (TextView) bindings[6]
        , (TextView) bindings[10]
        );
    // The cast relies on the root of this layout being a ScrollView.
    this.mboundView0 = (ScrollView) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 0x1 makes hasPendingBindings true until the rebind that requestRebind asks for
        // has run.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Returns true for any id and keeps nothing.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields (the count passed up is 0), so no field change ever triggers a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Cleared under the same lock that invalidateAll and hasPendingBindings use.
      mDirtyFlags = 0;
    }
  }
}
