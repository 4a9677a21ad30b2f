/*
 * Fills the abstract binding's fields from the inflated layout and keeps the dirty-flag state that
 * decides whether a rebind is pending. At construction, mapBindings walks the root view into a
 * 49-slot array, using sViewsWithIds to place each view that has an id at a fixed slot and
 * sIncludes to place the toolbar binding at slot 1; the private constructor then casts each slot
 * into the parent constructor. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under a lock on this object, and each one also acts on toolBarLayout, so the toolbar
 * is invalidated, queried and rebound along with this binding. executeBindings sets no view values
 * of its own.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFfmbAssociationBindingImpl extends ActivityFfmbAssociationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(49);
        // Slot 0, the root, contains one include tagged "toolbar"; its binding goes into slot 1
        // and is inflated from R.layout.toolbar. The 49 passed above is the total slot count and
        // matches the count given to mapBindings.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.main.R.layout.toolbar});
        // Each id gets its own slot from 2 to 48, and slots 0 and 1 are taken by the root and the
        // toolbar, so all 49 slots are used exactly once.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.main.R.id.txtCoolerSNLabel, 2);
        sViewsWithIds.put(com.melretia.main.R.id.edtCoolerSN, 3);
        sViewsWithIds.put(com.melretia.main.R.id.txtBTSNLabel, 4);
        // Worked example: R.id.edt_BTSN maps to slot 5, which the private constructor casts to
        // EditText and passes as the first view argument, so it becomes edtBTSN. The id spelling
        // differs from the field name, as it does for txt_macaddress and txtMacaddress.
        sViewsWithIds.put(com.melretia.main.R.id.edt_BTSN, 5);
        sViewsWithIds.put(com.melretia.main.R.id.txtMacAddressLabel, 6);
        sViewsWithIds.put(com.melretia.main.R.id.txt_macaddress, 7);
        sViewsWithIds.put(com.melretia.main.R.id.img_ble_status, 8);
        sViewsWithIds.put(com.melretia.main.R.id.txt_devicestatus, 9);
        sViewsWithIds.put(com.melretia.main.R.id.txt_firmware, 10);
        sViewsWithIds.put(com.melretia.main.R.id.progressBar, 11);
        sViewsWithIds.put(com.melretia.main.R.id.txt_message, 12);
        sViewsWithIds.put(com.melretia.main.R.id.imgSetRTC, 13);
        sViewsWithIds.put(com.melretia.main.R.id.txtSetRTC, 14);
        sViewsWithIds.put(com.melretia.main.R.id.imgUpdateHealthInterval, 15);
        sViewsWithIds.put(com.melretia.main.R.id.txtUpdateHealthInterval, 16);
        sViewsWithIds.put(com.melretia.main.R.id.imgUpdateAdvertisementFrequency, 17);
        sViewsWithIds.put(com.melretia.main.R.id.txtUpdateAdvertisementFrequency, 18);
        sViewsWithIds.put(com.melretia.main.R.id.imgUpdateGlobalTXPower, 19);
        sViewsWithIds.put(com.melretia.main.R.id.txtUpdateGlobalTXPower, 20);
        sViewsWithIds.put(com.melretia.main.R.id.imgEnableIBeaconEddystoneFrame, 21);
        sViewsWithIds.put(com.melretia.main.R.id.txtEnableIBeaconEddystoneFrame, 22);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureIBeaconUUID, 23);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureIBeaconUUID, 24);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureMajorMinor, 25);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureMajorMinor, 26);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureIBeaconBroadcast, 27);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureIBeaconBroadcast, 28);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneUID, 29);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneUID, 30);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneUIDBroadcast, 31);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneUIDBroadcast, 32);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneURL, 33);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneURL, 34);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneURLBroadcast, 35);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneURLBroadcast, 36);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneTLMBroadcast, 37);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneTLMBroadcast, 38);
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveCoolerSN, 39);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveCoolerSN, 40);
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveAssociationStatus, 41);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveAssociationStatus, 42);
        sViewsWithIds.put(com.melretia.main.R.id.layoutSetAdvertisementOFF, 43);
        sViewsWithIds.put(com.melretia.main.R.id.imgSetAdvertisementOFF, 44);
        sViewsWithIds.put(com.melretia.main.R.id.txtSetAdvertisementOFF, 45);
        sViewsWithIds.put(com.melretia.main.R.id.layoutSetAdvertisementON, 46);
        sViewsWithIds.put(com.melretia.main.R.id.imgSetAdvertisementON, 47);
        sViewsWithIds.put(com.melretia.main.R.id.txtSetAdvertisementON, 48);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // all bits set: everything dirty until the first rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings returns the filled slot array that the private constructor consumes. The 49 here
     * must cover slot 48, the highest index used by sViewsWithIds.
     */
    public ActivityFfmbAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the real class of the view in that slot, or a ClassCastException is
     * thrown during construction. The argument order must match the parent's parameter list. The 1
     * is the single observed-field slot that onFieldChange handles as localFieldId 0.
     */
    private ActivityFfmbAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.ProgressBar) bindings[11]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 is the root LinearLayout; it is kept privately, while the parent exposes only the
        // views that have ids and the toolbar.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks toolBarLayout as nested inside this binding before the first rebind is requested.
        setContainedBinding(this.toolBarLayout);
        // Attaches this binding to the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Requests the first binding pass, and replaces the all-bits initial flags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags after construction is inside synchronized(this), so
        // this reset cannot interleave with the OR in onChangeToolBarLayout or the clear in
        // executeBindings.
        synchronized(this) {
                // This is an assignment, not an OR. Afterwards the flags read exactly 0x2, which
                // is nonzero, so hasPendingBindings reports true until executeBindings clears
                // them.
                mDirtyFlags = 0x2L;
        }
        // The included toolbar keeps its own dirty state, so it has to be invalidated separately.
        toolBarLayout.invalidateAll();
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: with own flags at 0 but a toolbar change still pending, the method falls
            // through to the toolbar check and still returns true.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to toolBarLayout, so both bindings use one lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The return value tells ViewDataBinding whether the change made this binding dirty. Only
        // slot 0 exists, so any other localFieldId reports false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only fieldId 0 sets bit 0x1. For example, flags of 0 become 0x1, and hasPendingBindings
        // then returns true. Any other fieldId leaves the flags unchanged and returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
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
            // The flags are cleared before the work, so a toolbar change that arrives during the
            // rebind sets a new bit that stays recorded instead of being cleared.
            mDirtyFlags = 0;
        }
        // The only work here is rebinding the toolbar's pending changes.
        executeBindingsOn(toolBarLayout);
    }
}
