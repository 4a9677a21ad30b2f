/*
 * Builds the concrete binding for this layout. mapBindings walks the root and drops each view into
 * one of 56 slots: slot 0 is the root LinearLayout, slot 1 is the included toolbar, and slots 2 to
 * 55 are the views in sViewsWithIds. The private constructor casts those slots into the superclass
 * parameters. The layout declares no variables, so the only bound work is the toolbar. Dirty bit 0
 * marks a toolbar change and bit 1 marks a full invalidation. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each also act on toolBarLayout. The constructor ends with
 * invalidateAll so that the first rebind is scheduled.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityFfm2bbAssociationBindingImpl extends ActivityFfm2bbAssociationBinding {

    /**
     * Describes includes. Only index 0, the root, has one: the "toolbar" include.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view id to slot index. mapBindings reads it to decide where each found view goes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 56 is the total slot count and must match the count passed to mapBindings. It covers the
        // root, the toolbar and the 54 views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(56);
        // The include tagged "toolbar" inside view 0 lands in slot 1 and is built from
        // R.layout.toolbar. Slot 1 becomes the toolBarLayout argument.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.main.R.layout.toolbar});
        // Slots here must agree with the cast positions in the private constructor. A mismatch
        // causes a ClassCastException or assigns the wrong view of the same type.
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, txt_CoolerSNLabel goes to slot 2, so bindings[2] is cast to TextView and
        // passed as txtCoolerSNLabel.
        sViewsWithIds.put(com.melretia.main.R.id.txt_CoolerSNLabel, 2);
        sViewsWithIds.put(com.melretia.main.R.id.edtCoolerSN, 3);
        sViewsWithIds.put(com.melretia.main.R.id.txt_BTSNLabel, 4);
        sViewsWithIds.put(com.melretia.main.R.id.edtBTSN, 5);
        sViewsWithIds.put(com.melretia.main.R.id.txt_MACAddressLabel, 6);
        sViewsWithIds.put(com.melretia.main.R.id.txtMacAddress, 7);
        sViewsWithIds.put(com.melretia.main.R.id.img_ble_status, 8);
        sViewsWithIds.put(com.melretia.main.R.id.txtDeviceStatus, 9);
        sViewsWithIds.put(com.melretia.main.R.id.txtFirmware, 10);
        sViewsWithIds.put(com.melretia.main.R.id.progressBar, 11);
        sViewsWithIds.put(com.melretia.main.R.id.txt_message, 12);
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
        sViewsWithIds.put(com.melretia.main.R.id.imgConfigureMajorMinor, 28);
        sViewsWithIds.put(com.melretia.main.R.id.txtConfigureMajorMinor, 29);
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
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveCoolerSN, 46);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveCoolerSN, 47);
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveAssociationStatus, 48);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveAssociationStatus, 49);
        sViewsWithIds.put(com.melretia.main.R.id.layoutSetAdvertisementOFF, 50);
        sViewsWithIds.put(com.melretia.main.R.id.imgSetAdvertisementOFF, 51);
        sViewsWithIds.put(com.melretia.main.R.id.txtSetAdvertisementOFF, 52);
        sViewsWithIds.put(com.melretia.main.R.id.layoutSetAdvertisementON, 53);
        sViewsWithIds.put(com.melretia.main.R.id.imgSetAdvertisementON, 54);
        sViewsWithIds.put(com.melretia.main.R.id.txtSetAdvertisementON, 55);
    }
    /**
     * The root LinearLayout from slot 0. It has no entry in sViewsWithIds, so it has no public
     * field in the superclass.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Public entry used when a binding is created for a root view. Slots are filled first, then
     * handed to the private constructor.
     */
    public ActivityFfm2bbAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 56 here must equal the size given to IncludedLayouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slots. Arguments follow the superclass parameter order, not slot order.
     */
    private ActivityFfm2bbAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed fields. Its only entry, local id 0, is the toolbar handled
        // in onFieldChange.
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
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.ProgressBar) bindings[11]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            );
        // Root taken from slot 0 and kept so its tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag. The next line sets the root's tag anew.
        this.mboundView0.setTag(null);
        // Links the toolbar binding to this one so its changes are observed as local field 0.
        setContainedBinding(this.toolBarLayout);
        // Records this binding on the root so that a later bind on the same view finds it.
        setRootTag(root);
        // Runs last because invalidateAll uses toolBarLayout, which the super call has just set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which onChangeToolBarLayout and executeBindings also change
        // under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the toolbar separately, because its own flags live in its own binding.
        toolBarLayout.invalidateAll();
        // Schedules executeBindings to run.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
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
    /**
     * Sets bit 0x1 when the toolbar reports a change and returns true. For example, fieldId 0
     * gives mDirtyFlags 0x0 | 0x1 = 0x1. Other field ids return false.
     */
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // field id 0 stands for a change of all properties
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
        // The only binding work done here: the toolbar runs its own pending bindings.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
