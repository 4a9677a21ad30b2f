/*
 * Holds the bound views for the activity_login1 layout. It has no includes, and its id table puts
 * 19 views in slots 1 to 19 with the root ConstraintLayout in slot 0. mapBindings fills an array
 * of 20 by that table, and the private constructor casts each slot to the type the parent expects.
 * No fields are observed and no variables are used, so dirty tracking is reduced to one bit that
 * invalidateAll sets and executeBindings clears.
 */
package com.melretia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public class ActivityLogin1BindingImpl extends ActivityLogin1Binding {

  /**
   * No layouts are included, so mapBindings has no include slots to fill.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Guidelines and the Group take slots as well, because they carry ids like the other views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guidelineStart, 1);
    sViewsWithIds.put(R.id.guidelineEnd, 2);
    sViewsWithIds.put(R.id.guidelineHorizontal, 3);
    sViewsWithIds.put(R.id.imgLogo, 4);
    sViewsWithIds.put(R.id.txtLoginLabel, 5);
    sViewsWithIds.put(R.id.txtLoginSubLabel, 6);
    sViewsWithIds.put(R.id.txtServerSelect, 7);
    sViewsWithIds.put(R.id.txtInputUserName, 8);
    sViewsWithIds.put(R.id.txtUserName, 9);
    sViewsWithIds.put(R.id.txtInputPassword, 10);
    sViewsWithIds.put(R.id.txtPassword, 11);
    sViewsWithIds.put(R.id.btnLogin, 12);
    sViewsWithIds.put(R.id.txtResetPassword, 13);
    sViewsWithIds.put(R.id.txtChangeLanguageLabel, 14);
    sViewsWithIds.put(R.id.txtChangeLanguage, 15);
    sViewsWithIds.put(R.id.changeLanguageGroup, 16);
    sViewsWithIds.put(R.id.txtHubMacAddress, 17);
    sViewsWithIds.put(R.id.txtVersion, 18);
    // The highest slot is 19, which is why the constructor asks mapBindings for 20 entries (slot 0
    // being the root).
    sViewsWithIds.put(R.id.appCompatTextView, 19);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;


  public ActivityLogin1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 20 is slot 0 for the root plus the 19 id'd slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private ActivityLogin1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the local field count, since nothing here is observed. Arguments follow the
    // parent's parameter order: appCompatTextView from slot 19 comes first, then btnLogin from
    // slot 12.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
        , (androidx.appcompat.widget.AppCompatButton) bindings[12]
        , (androidx.constraintlayout.widget.Group) bindings[16]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
        , (com.google.android.material.textfield.TextInputLayout) bindings[10]
        , (com.google.android.material.textfield.TextInputLayout) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag on the root view once its children have been mapped.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks bit 0x1 so that the first bind pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, because this binding has no variables or observed fields.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // There are no child bindings, so the dirty bits alone decide whether a bind is pending.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any id is accepted and its value discarded.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, no change report marks anything dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so a pass only resets the flags to 0.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
