/*
 * Concrete binding for dialog_qc_response. It finds four id-bearing views once, passes them and
 * the root up to the parent fields, tags the root and marks itself dirty. The layout exposes no
 * variables or observed fields, so executeBindings does nothing beyond clearing the dirty flag.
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

public class DialogQcResponseBindingImpl extends DialogQcResponseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers index the array mapBindings returns, with slot 0 taken by the root. For
    // example, R.id.viewOne at 2 becomes the View argument bindings[2] below.
    sViewsWithIds.put(R.id.txtDialogTitle, 1);
    sViewsWithIds.put(R.id.viewOne, 2);
    sViewsWithIds.put(R.id.txtDialogMessage, 3);
    sViewsWithIds.put(R.id.btnDialogContinue, 4);
  }

  /**
   * All bits are set at the start, so hasPendingBindings reports true before the first rebind.
   */
  private long mDirtyFlags = -1L;

  public DialogQcResponseBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root and the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DialogQcResponseBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order follows the parent's parameter list, so the slots are read as 4, 0, 3, 1,
    // 2.
    super(bindingComponent, root, 0
        , (Button) bindings[4]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (android.view.View) bindings[2]
        );
    // Clears the root LinearLayout's tag, then setRootTag stores this binding on it.
    this.rootDialogLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Set under the lock, then requestRebind schedules executeBindings.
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
      // Returns true whatever the id, and nothing is stored.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observed fields, no change notification can mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The only effect of a rebind is to reset the flag.
      mDirtyFlags = 0;
    }
  }
}
