/*
 * Connects the views of the association layout to the fields of its parent binding, and manages
 * rebind state for the one nested toolbar binding. Static tables assign each view id and the
 * included toolbar a slot in a 45-element array. The public constructor has mapBindings walk the
 * root view to fill that array, then the private constructor casts each slot into the parent's
 * fields. A dirty-flag long records pending work: invalidateAll and toolbar change callbacks set
 * bits, hasPendingBindings reads them, and executeBindings clears them and runs the toolbar's
 * bindings.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.main.R;

public class ActivitySmartTrackAon4gAssociationBindingImpl extends ActivitySmartTrackAon4gAssociationBinding {
  /**
   * 45 is the slot count: slot 0 is the root LinearLayout, slot 1 the included toolbar, and slots
   * 2 to 44 the views with ids.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(45);
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The root (slot 0) includes the layout tagged "toolbar", stored at slot 1 and inflated from
    // R.layout.toolbar.
    sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
    // Each entry maps a resource id to the slot where mapBindings stores that view; the slot
    // numbers must match the indexes read in the private constructor, e.g. R.id.edt_BTSN maps to
    // 5, and bindings[5] is passed first, becoming edtBTSN.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.txt_CoolerSNLabel, 2);
    sViewsWithIds.put(R.id.edt_CoolerSN, 3);
    sViewsWithIds.put(R.id.txt_BTSNLabel, 4);
    sViewsWithIds.put(R.id.edt_BTSN, 5);
    sViewsWithIds.put(R.id.txtMacAddressLabel, 6);
    sViewsWithIds.put(R.id.txtMacAddress, 7);
    sViewsWithIds.put(R.id.img_ble_status, 8);
    sViewsWithIds.put(R.id.txtDeviceStatus, 9);
    sViewsWithIds.put(R.id.txt_firmware, 10);
    sViewsWithIds.put(R.id.progressBar, 11);
    sViewsWithIds.put(R.id.txt_message, 12);
    sViewsWithIds.put(R.id.imgSetRTC, 13);
    sViewsWithIds.put(R.id.txtSetRtc, 14);
    sViewsWithIds.put(R.id.imgUpdateAdvertisementFrequency, 15);
    sViewsWithIds.put(R.id.txtUpdateAdvertisementFrequency, 16);
    sViewsWithIds.put(R.id.imgUpdateGlobalTXPower, 17);
    sViewsWithIds.put(R.id.txtUpdateGlobalTXPower, 18);
    sViewsWithIds.put(R.id.imgBeaconFrame, 19);
    sViewsWithIds.put(R.id.txtBeaconFrame, 20);
    sViewsWithIds.put(R.id.imgIBeaconUUID, 21);
    sViewsWithIds.put(R.id.txtIBeaconUUID, 22);
    sViewsWithIds.put(R.id.imgIBeaconMajorMinor, 23);
    sViewsWithIds.put(R.id.txtIBeaconMajorMinor, 24);
    sViewsWithIds.put(R.id.imgIBeaconBroadcast, 25);
    sViewsWithIds.put(R.id.txtIBeaconBroadcast, 26);
    sViewsWithIds.put(R.id.imgEddystoneUID, 27);
    sViewsWithIds.put(R.id.txtEddystoneUID, 28);
    sViewsWithIds.put(R.id.imgEddystoneUIDBroadcast, 29);
    sViewsWithIds.put(R.id.txtEddystoneUIDBroadcast, 30);
    sViewsWithIds.put(R.id.imgEddystoneURL, 31);
    sViewsWithIds.put(R.id.txtEddystoneURL, 32);
    sViewsWithIds.put(R.id.imgEddystoneURLBroadcast, 33);
    sViewsWithIds.put(R.id.txtEddystoneURLBroadcast, 34);
    sViewsWithIds.put(R.id.imgEddystoneTLMBroadcast, 35);
    sViewsWithIds.put(R.id.txtEddystoneTLMBroadcast, 36);
    sViewsWithIds.put(R.id.imgSaveCoolerSN, 37);
    sViewsWithIds.put(R.id.txtSaveCoolerSN, 38);
    sViewsWithIds.put(R.id.imgSaveAssociationStatus, 39);
    sViewsWithIds.put(R.id.txtSaveAssociationStatus, 40);
    sViewsWithIds.put(R.id.imgSetAdvertisementOn, 41);
    sViewsWithIds.put(R.id.txtSetAdvertisementOn, 42);
    sViewsWithIds.put(R.id.imgSetAdvertisementOff, 43);
    sViewsWithIds.put(R.id.txtSetAdvertisementOff, 44);
  }
  /**
   * The root view at slot 0, kept so its tag can be cleared during construction.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivitySmartTrackAon4gAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 45 must equal the slot count given to sIncludes, or the highest slots would be out
    // of range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
  }
  private ActivitySmartTrackAon4gAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields: only the toolbar, which arrives in
    // onFieldChange as localFieldId 0. Arguments follow the parent constructor's order, not slot
    // order; for example slot 19 (R.id.imgBeaconFrame) is the third argument and becomes
    // imgBeaconFrame.
    super(bindingComponent, root, 1
      , (android.widget.EditText) bindings[5]
      , (android.widget.EditText) bindings[3]
      , (android.widget.ImageView) bindings[19]
      , (android.widget.ImageView) bindings[8]
      , (android.widget.ImageView) bindings[35]
      , (android.widget.ImageView) bindings[27]
      , (android.widget.ImageView) bindings[29]
      , (android.widget.ImageView) bindings[31]
      , (android.widget.ImageView) bindings[33]
      , (android.widget.ImageView) bindings[25]
      , (android.widget.ImageView) bindings[23]
      , (android.widget.ImageView) bindings[21]
      , (android.widget.ImageView) bindings[39]
      , (android.widget.ImageView) bindings[37]
      , (android.widget.ImageView) bindings[43]
      , (android.widget.ImageView) bindings[41]
      , (android.widget.ImageView) bindings[13]
      , (android.widget.ImageView) bindings[15]
      , (android.widget.ImageView) bindings[17]
      , (android.widget.ProgressBar) bindings[11]
      , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[20]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[9]
      , (android.widget.TextView) bindings[36]
      , (android.widget.TextView) bindings[28]
      , (android.widget.TextView) bindings[30]
      , (android.widget.TextView) bindings[32]
      , (android.widget.TextView) bindings[34]
      , (android.widget.TextView) bindings[10]
      , (android.widget.TextView) bindings[26]
      , (android.widget.TextView) bindings[24]
      , (android.widget.TextView) bindings[22]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[12]
      , (android.widget.TextView) bindings[40]
      , (android.widget.TextView) bindings[38]
      , (android.widget.TextView) bindings[44]
      , (android.widget.TextView) bindings[42]
      , (android.widget.TextView) bindings[14]
      , (android.widget.TextView) bindings[16]
      , (android.widget.TextView) bindings[18]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag; setRootTag below then stores this binding on the root view.
    this.mboundView0.setTag(null);
    // Registers the toolbar binding as a child of this one.
    setContainedBinding(this.toolBarLayout);
    setRootTag(root);
    // Marks everything dirty and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets bit 1 (0x2L), the flag tied to no variable, which is enough to make
        // hasPendingBindings true; the toolbar's own state is invalidated separately on the next
        // line.
        mDirtyFlags = 0x2L;
    }
    toolBarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means work is pending; only when none is set is the nested toolbar binding
        // asked.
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
    // The layout declares no variables, so no id is matched and true is returned without storing
    // anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Forwarding keeps the toolbar binding observing with the same lifecycle owner as this
    // binding.
    super.setLifecycleOwner(lifecycleOwner);
    toolBarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the toolbar, is observed; any other id is reported as unchanged.
    switch (localFieldId) {
      case 0 :
        return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolBarLayout(ToolbarBinding ToolBarLayout, int fieldId) {
    switch (fieldId) {
      // 0 is the id for "all properties changed"
      case 0: {
        synchronized(this) {
            // Returning true below tells the base class the change was recorded so it schedules a
            // rebind; field ids other than 0 return false and are ignored.
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before work starts, so a change arriving during execution sets a new bit
      // and causes another pass instead of being lost.
      mDirtyFlags = 0;
    }
    // No view in this layout is bound to an expression, so the only work is running the toolbar's
    // pending bindings.
    executeBindingsOn(toolBarLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolBarLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
