/*
 * Builds the concrete binding for the activity_ffxy_association layout. A static table gives each
 * id-carrying view, and the included toolbar, a fixed slot among 57; mapBindings fills an array of
 * views from the inflated tree; and the constructor hands those slots to the parent's fields. The
 * layout has no binding expressions, so the only state is the mDirtyFlags word: bit 0x1 marks a
 * change reported by the toolbar binding, and bit 0x2 is set by invalidateAll. Invalidation,
 * pending-binding checks, lifecycle owner and execution are each forwarded to the toolbar binding.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFfxyAssociationBindingImpl extends ActivityFfxyAssociationBinding {

    /**
     * Both tables are static, built once when the class loads and shared by every instance.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 57 is the total slot count: the root at 0, the toolbar include at 1 and the 55
        // id-carrying views at 2 to 56. It must equal the count passed to mapBindings in the
        // constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(57);
        // The include named toolbar inside the root (slot 0) goes to slot 1 and is built from
        // R.layout.toolbar. That is why the parent receives a ToolbarBinding rather than a View
        // for toolBarLayout.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.main.R.layout.toolbar});
        // Only views listed here get a slot. A new id-carrying view needs an entry here, a larger
        // slot count and a parent field before code can reach it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.main.R.id.txt_CoolerSNLabel, 2);
        sViewsWithIds.put(com.melretia.main.R.id.edt_CoolerSN, 3);
        sViewsWithIds.put(com.melretia.main.R.id.txt_BTSNLabel, 4);
        sViewsWithIds.put(com.melretia.main.R.id.edt_BTSN, 5);
        sViewsWithIds.put(com.melretia.main.R.id.txt_MACAddressLabel, 6);
        sViewsWithIds.put(com.melretia.main.R.id.txtMacAddress, 7);
        sViewsWithIds.put(com.melretia.main.R.id.imgBleStatus, 8);
        sViewsWithIds.put(com.melretia.main.R.id.txtDeviceStatus, 9);
        sViewsWithIds.put(com.melretia.main.R.id.txtFirmware, 10);
        sViewsWithIds.put(com.melretia.main.R.id.progressBar, 11);
        sViewsWithIds.put(com.melretia.main.R.id.txtMessage, 12);
        sViewsWithIds.put(com.melretia.main.R.id.firmwareUpdateLayout, 13);
        sViewsWithIds.put(com.melretia.main.R.id.imgDFU, 14);
        sViewsWithIds.put(com.melretia.main.R.id.txtFirmwareUpdateLabel, 15);
        sViewsWithIds.put(com.melretia.main.R.id.imgSetRTC, 16);
        sViewsWithIds.put(com.melretia.main.R.id.txtSetRTC, 17);
        sViewsWithIds.put(com.melretia.main.R.id.imgUpdateHeartbeatInterval, 18);
        sViewsWithIds.put(com.melretia.main.R.id.txtUpdateHeartbeatInterval, 19);
        sViewsWithIds.put(com.melretia.main.R.id.imgUpdateAdvertisementFrequency, 20);
        sViewsWithIds.put(com.melretia.main.R.id.txtUpdateAdvertisementFrequency, 21);
        sViewsWithIds.put(com.melretia.main.R.id.imgUpdateGlobalTXPower, 22);
        sViewsWithIds.put(com.melretia.main.R.id.txtUpdateGlobalTXPower, 23);
        sViewsWithIds.put(com.melretia.main.R.id.imgEnableIBeaconEddystoneFrame, 24);
        sViewsWithIds.put(com.melretia.main.R.id.txtEnableIBeaconEddystoneFrame, 25);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureIBeaconUUID, 26);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureIBeaconUUID, 27);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureIBeaconMajorMinor, 28);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureIBeaconMajorMinor, 29);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureIBeaconBroadcast, 30);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureIBeaconBroadcast, 31);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneUID, 32);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneUID, 33);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneUIDBroadcast, 34);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneUIDBroadcast, 35);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneURL, 36);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneURL, 37);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneURLBroadcast, 38);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneURLBroadcast, 39);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureEddystoneTLMBroadcast, 40);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureEddystoneTLMBroadcast, 41);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureMainTaskInterval, 42);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureMainTaskInterval, 43);
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureBatteryTaskInterval, 44);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureBatteryTaskInterval, 45);
        sViewsWithIds.put(com.melretia.main.R.id.saveCoolerSNLayout, 46);
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveCoolerSN, 47);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveCoolerSN, 48);
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveAssociationStatus, 49);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveAssociationStatus, 50);
        sViewsWithIds.put(com.melretia.main.R.id.setAdvertisementOFFLayout, 51);
        sViewsWithIds.put(com.melretia.main.R.id.imgSetAdvertisementOFF, 52);
        sViewsWithIds.put(com.melretia.main.R.id.txtSetAdvertisementOFF, 53);
        sViewsWithIds.put(com.melretia.main.R.id.setAdvertisementONLayout, 54);
        sViewsWithIds.put(com.melretia.main.R.id.imgSetAdvertisementON, 55);
        sViewsWithIds.put(com.melretia.main.R.id.txtSetAdvertisementON, 56);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Public entry the library uses when inflating or binding this layout. mapBindings walks root
     * once and returns the 57-slot array that the private constructor unpacks.
     */
    public ActivityFfxyAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are cast by position to match the parent constructor's parameter order; for example,
     * the first EditText is slot 5 (edt_BTSN) and the second is slot 3 (edt_CoolerSN). The 1 tells
     * the base class to track one observed object, the toolbar binding.
     */
    private ActivityFfxyAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[54]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            );
        // Slot 0 is the root LinearLayout, which has no field in the parent and only this private
        // reference. Clearing its tag removes the marker the library read while mapping the tree.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the toolbar binding as local field 0, so a change it reports reaches
        // onFieldChange with id 0.
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view, so later binding lookups on that view return this
        // instance.
        setRootTag(root);
        // Construction ends with a flag set and a rebind requested, so the toolbar's bindings run
        // on the next rebind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: it replaces the all-ones start value of mDirtyFlags
                // with only bit 0x2, which still keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        // Cascades to the included toolbar so both rebind together. requestRebind then schedules
        // executeBindings instead of running it now.
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding's flags are nonzero or the toolbar has pending work of its own.
        // Only the flag read is done under the lock.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included toolbar observes the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow setContainedBinding's registration, and 0 is the only one. Any
        // other id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // 0 is the "all fields" id
        if (fieldId == 0) {
            // A change of the whole toolbar binding sets bit 0x1 and returns true, which lets the
            // base class schedule a rebind. Other field ids return false and schedule nothing.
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
            // Flags are cleared before the toolbar runs, so a change reported during that run sets
            // a bit again and is handled by a later pass rather than lost.
            mDirtyFlags = 0;
        }
        // This layout has no expressions of its own, so running the toolbar's pending bindings is
        // all the work.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
