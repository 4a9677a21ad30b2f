package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

/**
 * Concrete binding. It resolves views into array slots 0 to 44 and forwards them to the abstract
 * parent. This layout binds no variables, so only the included toolbar is observed.
 */
public class ActivitySmartTagAonAssociationBindingImpl extends ActivitySmartTagAonAssociationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 45 slots: slot 0 is the root LinearLayout, slot 1 is the toolbar include, and slots 2 to
        // 44 are the views with ids below. This count must match the 45 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(45);
        // The toolbar include sits inside the root view at index 0, takes array slot 1, and is
        // inflated from the toolbar layout as its own binding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.main.R.layout.toolbar});
        // Maps each view id to its slot in the bindings array. The constructor reads slots by
        // these numbers, so changing one entry without the matching cast there binds the wrong
        // view.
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
        sViewsWithIds.put(R.id.imgUpdateHeartbeatInterval, 15);
        sViewsWithIds.put(R.id.txtUpdateHeartbeatInterval, 16);
        sViewsWithIds.put(R.id.imgUpdateAdvertisementFrequency, 17);
        sViewsWithIds.put(R.id.txtUpdateAdvertisementFrequency, 18);
        sViewsWithIds.put(R.id.imgUpdateGlobalTXPower, 19);
        sViewsWithIds.put(R.id.txtUpdateGlobalTXPower, 20);
        sViewsWithIds.put(R.id.imgBeaconFrame, 21);
        sViewsWithIds.put(R.id.txtBeaconFrame, 22);
        sViewsWithIds.put(R.id.imgIBeaconUUID, 23);
        sViewsWithIds.put(R.id.txtIBeaconUUID, 24);
        sViewsWithIds.put(R.id.imgIBeaconMajorMinor, 25);
        sViewsWithIds.put(R.id.txtIBeaconMajorMinor, 26);
        sViewsWithIds.put(R.id.imgIBeaconBroadcast, 27);
        sViewsWithIds.put(R.id.txtIBeaconBroadcast, 28);
        sViewsWithIds.put(R.id.imgEddystoneUID, 29);
        sViewsWithIds.put(R.id.txtEddystoneUID, 30);
        sViewsWithIds.put(R.id.imgEddystoneUIDBroadcast, 31);
        sViewsWithIds.put(R.id.txtEddystoneUIDBroadcast, 32);
        sViewsWithIds.put(R.id.imgEddystoneURL, 33);
        sViewsWithIds.put(R.id.txtEddystoneURL, 34);
        sViewsWithIds.put(R.id.imgEddystoneURLBroadcast, 35);
        sViewsWithIds.put(R.id.txtEddystoneURLBroadcast, 36);
        sViewsWithIds.put(R.id.imgEddystoneTLMBroadcast, 37);
        sViewsWithIds.put(R.id.txtEddystoneTLMBroadcast, 38);
        sViewsWithIds.put(R.id.imgSaveCoolerSN, 39);
        sViewsWithIds.put(R.id.txtSaveCoolerSN, 40);
        sViewsWithIds.put(R.id.imgSaveAssociationStatus, 41);
        sViewsWithIds.put(R.id.txtSaveAssociationStatus, 42);
        sViewsWithIds.put(R.id.imgSetAdvertisementOn, 43);
        sViewsWithIds.put(R.id.txtSetAdvertisementOn, 44);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySmartTagAonAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the 45-slot array from the tags, includes
        // and ids, so no lookups by id are needed later.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private ActivitySmartTagAonAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, the toolbar binding, which gets local
        // field id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ProgressBar) bindings[11]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag held layout data used by mapBindings. Clearing it here, then setting the
        // root tag, marks the tree as owned by this binding.
        this.mboundView0.setTag(null);
        // Registers the toolbar as a child binding, so its lifecycle and pending work follow this
        // binding.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Schedules a first pass so the toolbar's bindings run even though this binding has no
        // variables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag with no variable behind it, as the mapping below says. It only
                // makes mDirtyFlags nonzero, so a rebind is seen as pending.
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated as well, or it could keep stale bindings after a full
        // refresh.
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
        // This checks outside the lock, since the toolbar guards its own state. A pending toolbar
        // makes this binding pending too.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no layout variables, yet this returns true for any id. Callers cannot use the
        // result to tell whether a variable was accepted.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed to the toolbar so any LiveData it observes follows the same owner.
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
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Setting bit 0x1 records the toolbar change. The caller then schedules a
                    // rebind because true is returned.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before work starts. A change that arrives during
            // execution sets them again, and it triggers a new pass instead of being lost.
            mDirtyFlags = 0;
        }
        // This is the only work to do. It runs the toolbar's pending bindings synchronously within
        // this pass.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
