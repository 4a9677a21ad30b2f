/*
 * Fills the abstract binding from an inflated hierarchy and runs the bind cycle for a layout with
 * no variables or expressions of its own, so its only work is forwarding to the included toolbar
 * binding. Static tables give each view with an id, and the include, a slot in a 53-entry array
 * that mapBindings fills once. The private constructor then reads those slots into fields. A long
 * of dirty bits records whether a full refresh or a toolbar change is pending: invalidateAll and
 * onFieldChange set bits, executeBindings clears them and rebinds the toolbar, and
 * hasPendingBindings reports pending work on either side.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.BR;

public class ActivityFfxAssociationBindingImpl extends ActivityFfxAssociationBinding {

    /**
     * Tells mapBindings that the root, slot 0, contains one include whose layout is the toolbar
     * and whose binding goes to slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to binding slots for views that are found by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 53 is the slot count: root at 0, toolbar at 1 and 51 views with ids at 2 through 52; it
        // must match the size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(53);
        // The three arrays are parallel, so index 0 of each (include tag, slot, layout resource)
        // describes the same include.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.main.R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // The constructor's bindings indices depend on these slot numbers, so changing or adding
        // an entry here means updating the matching index there.
        sViewsWithIds.put(com.melretia.main.R.id.txtCoolerSNLabel, 2);
        sViewsWithIds.put(com.melretia.main.R.id.edt_CoolerSN, 3);
        sViewsWithIds.put(com.melretia.main.R.id.txtBTSNLabel, 4);
        sViewsWithIds.put(com.melretia.main.R.id.edtBTSN, 5);
        sViewsWithIds.put(com.melretia.main.R.id.txtMacAddressLabel, 6);
        sViewsWithIds.put(com.melretia.main.R.id.txtMacAddress, 7);
        sViewsWithIds.put(com.melretia.main.R.id.img_ble_status, 8);
        sViewsWithIds.put(com.melretia.main.R.id.txtDeviceStatus, 9);
        sViewsWithIds.put(com.melretia.main.R.id.txtFirmware, 10);
        sViewsWithIds.put(com.melretia.main.R.id.progressBar, 11);
        sViewsWithIds.put(com.melretia.main.R.id.txtMessage, 12);
        sViewsWithIds.put(com.melretia.main.R.id.imgSetRTC, 13);
        sViewsWithIds.put(com.melretia.main.R.id.txtSetRTC, 14);
        sViewsWithIds.put(com.melretia.main.R.id.imgHeartbeatInterval, 15);
        sViewsWithIds.put(com.melretia.main.R.id.txtHeartbeatInterval, 16);
        sViewsWithIds.put(com.melretia.main.R.id.imgAdvtFrequency, 17);
        sViewsWithIds.put(com.melretia.main.R.id.txtAdvtFrequency, 18);
        sViewsWithIds.put(com.melretia.main.R.id.imgGlobalTXPower, 19);
        sViewsWithIds.put(com.melretia.main.R.id.txtGlobalTXPower, 20);
        sViewsWithIds.put(com.melretia.main.R.id.imgBeaconFrames, 21);
        sViewsWithIds.put(com.melretia.main.R.id.txtBeaconFrames, 22);
        sViewsWithIds.put(com.melretia.main.R.id.imgIBeaconUUID, 23);
        sViewsWithIds.put(com.melretia.main.R.id.txtIBeaconUUID, 24);
        sViewsWithIds.put(com.melretia.main.R.id.imgIBeaconMajorMinor, 25);
        sViewsWithIds.put(com.melretia.main.R.id.txtIBeaconMajorMinor, 26);
        sViewsWithIds.put(com.melretia.main.R.id.imgIBeaconBroadcast, 27);
        sViewsWithIds.put(com.melretia.main.R.id.txtIBeaconBroadcast, 28);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneUID, 29);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneUID, 30);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneUIDBroadcast, 31);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneUIDBroadcast, 32);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneURL, 33);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneURL, 34);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneURLBroadcast, 35);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneURLBroadcast, 36);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneTLMBroadcast, 37);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneTLMBroadcast, 38);
        sViewsWithIds.put(com.melretia.main.R.id.imgMainTaskInterval, 39);
        sViewsWithIds.put(com.melretia.main.R.id.txtMainTaskInterval, 40);
        sViewsWithIds.put(com.melretia.main.R.id.imgBatteryTaskInterval, 41);
        sViewsWithIds.put(com.melretia.main.R.id.txtBatteryTaskInterval, 42);
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveCoolerSN, 43);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveCoolerSN, 44);
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveAssociationStatus, 45);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveAssociationStatus, 46);
        sViewsWithIds.put(com.melretia.main.R.id.advertisementOffLayout, 47);
        sViewsWithIds.put(com.melretia.main.R.id.imgAdvertisementOFF, 48);
        sViewsWithIds.put(com.melretia.main.R.id.txtAdvertisementOFF, 49);
        sViewsWithIds.put(com.melretia.main.R.id.advertisementOnLayout, 50);
        sViewsWithIds.put(com.melretia.main.R.id.imgAdvertisementON, 51);
        sViewsWithIds.put(com.melretia.main.R.id.txtAdvertisementON, 52);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Entry point used when the library builds this binding; mapBindings walks root once and
     * returns an array whose slots hold the views and nested binding assigned in the static block.
     */
    public ActivityFfxAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent's alphabetical parameter order, so indices jump around:
     * advertisementOffLayout comes from slot 47 while edtBTSN comes from slot 5. The 1 reserves
     * one observable local field, the toolbar binding.
     */
    private ActivityFfxAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ProgressBar) bindings[11]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is the root passed in, typed as LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to recognise this view, so the layout's tag value does
        // not linger on the root.
        this.mboundView0.setTag(null);
        // Registers the toolbar binding as local field 0 so its change notifications reach
        // onFieldChange; without this, toolbar updates would not mark this binding dirty.
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from that
        // view later.
        setRootTag(root);
        // Must run after the fields above are set, because it touches toolBarLayout; it also
        // replaces the all-ones starting value of mDirtyFlags with 0x2 and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags because change callbacks and rebinds may touch it from
        // different threads.
        synchronized(this) {
                // Assigns rather than ORs: a full refresh supersedes any pending toolbar bit,
                // leaving only bit 1 set.
                mDirtyFlags = 0x2L;
        }
        // Propagates the refresh so the nested binding also rebinds, not only this one.
        toolBarLayout.invalidateAll();
        // Asks the library to schedule executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, whether it came from invalidateAll (0x2) or a toolbar change
            // (0x1).
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released, so pending work in the nested binding counts even
        // when this binding's own flags are clear.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and true is returned for every
        // variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner so the nested toolbar binding observes the same lifecycle as this
        // one.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar registered by setContainedBinding; any other id falls
        // through to false, meaning no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty; a notification for a
        // single toolbar property returns false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // OR keeps a pending full-refresh bit: flags of 0x2 become 0x3.
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the library this binding needs a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before any work starts, so a change arriving during
            // the rebind sets a fresh bit and causes another pass instead of being lost. With no
            // expressions here, the individual bits select nothing.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings now, so parent and nested views update in the same
        // pass.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
