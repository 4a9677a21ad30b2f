/*
 * Concrete binding for dialog_message that finds its four id-bearing views once and stores them in
 * the superclass fields. The constructor maps ids to array slots, passes the slot contents up,
 * tags the root and marks itself dirty. The layout has no variables and no observed fields, so a
 * rebind only clears the dirty flag.
 */
package com.melretia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public class DialogMessageBindingImpl extends DialogMessageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to a slot in the array that mapBindings fills, and slot 0 holds the root. For
    // example, R.id.btnDialogNo maps to 3, so it lands in bindings[3], which is the first Button
    // argument below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txtDialogTitle, 1);
    sViewsWithIds.put(R.id.txtDialogMessage, 2);
    sViewsWithIds.put(R.id.btnDialogNo, 3);
    sViewsWithIds.put(R.id.btnDialogYes, 4);
  }

  /**
   * Starts with every bit set, so the binding counts as pending until the first executeBindings
   * clears it.
   */
  private long mDirtyFlags = -1L;

  public DialogMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size is 5 because the root takes one slot and the four ids listed above take the rest.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DialogMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order must match the parent constructor, not slot order, which is why the indexes
    // run 3, 4, 0, 2, 1.
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (Button) bindings[4]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    // Clears the root view's tag. setRootTag then stores this binding on the root view.
    this.rootDialogLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Every read and write of mDirtyFlags happens under this lock.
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
      // Returns true for any variable id and stores nothing.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No values are copied into views, so a rebind only resets the flag that hasPendingBindings
      // checks.
      mDirtyFlags = 0;
    }
  }
}
