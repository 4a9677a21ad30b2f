/*
 * Builds the binding for the fg_fde_association layout: a static table maps view ids to slots in a
 * 57-entry array, mapBindings fills that array by walking the inflated view tree, and the
 * constructor casts each slot into a field declared by FgFdeAssociationBinding. The layout binds
 * no variables of its own, so the only live state is mDirtyFlags, which records that the root or
 * the included toolbar binding needs a rebind. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings all forward to the toolbar binding, so the two bindings
 * act as one unit. Reads and writes of mDirtyFlags happen only while holding the lock on this.
 */
package com.melretia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public class FgFdeAssociationBindingImpl extends FgFdeAssociationBinding  {

    /**
     * Describes the single include: the view in slot 0, the root, holds an include tagged
     * "toolbar", whose binding goes into slot 1 and is built from R.layout.toolbar.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifty-seven slots: 0 for the root, 1 for the toolbar binding and 2 through 56 for the
        // views listed below; this count must equal the one passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(57);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
        // The slot numbers decide which bindings entry feeds which field; for example,
        // R.id.advertisementOffLayout goes to slot 51, and bindings[51] is the first view argument
        // of the super call.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_CoolerSNLabel, 2);
        sViewsWithIds.put(R.id.edt_CoolerSN, 3);
        sViewsWithIds.put(R.id.txt_BTSNLabel, 4);
        sViewsWithIds.put(R.id.edt_BTSN, 5);
        sViewsWithIds.put(R.id.txt_MACAddressLabel, 6);
        sViewsWithIds.put(R.id.txtAacaddress, 7);
        sViewsWithIds.put(R.id.imgBleStatus, 8);
        sViewsWithIds.put(R.id.txtDeviceStatus, 9);
        sViewsWithIds.put(R.id.txtFirmware, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
        sViewsWithIds.put(R.id.txtMessage, 12);
        sViewsWithIds.put(R.id.firmwareUpdateLayout, 13);
        sViewsWithIds.put(R.id.imgDFU, 14);
        sViewsWithIds.put(R.id.txtFirmwareUpdateLabel, 15);
        sViewsWithIds.put(R.id.imgSetRTC, 16);
        sViewsWithIds.put(R.id.txtSetRtcLabel, 17);
        sViewsWithIds.put(R.id.imgUpdateHeartbeatInteral, 18);
        sViewsWithIds.put(R.id.txtHeartBeatLabel, 19);
        sViewsWithIds.put(R.id.imgUpdateAdvertisementFrequency, 20);
        sViewsWithIds.put(R.id.txtAdvtFrequencyLabel, 21);
        sViewsWithIds.put(R.id.imgUpdateGlobalTXPower, 22);
        sViewsWithIds.put(R.id.txtGlobalTxLabel, 23);
        sViewsWithIds.put(R.id.imgEnableIBeaconEddystoneFrame, 24);
        sViewsWithIds.put(R.id.txtFrameLabel, 25);
        sViewsWithIds.put(R.id.imgConfigureIBeaconUUID, 26);
        sViewsWithIds.put(R.id.txtIBeaconUUIDLabel, 27);
        sViewsWithIds.put(R.id.imgConfigureIBeaconMajorMinor, 28);
        sViewsWithIds.put(R.id.txtIBeaconMajorMinorLabel, 29);
        sViewsWithIds.put(R.id.imgConfigureIBeaconBroadcast, 30);
        sViewsWithIds.put(R.id.txtIBeaconBroadcastLabel, 31);
        sViewsWithIds.put(R.id.imgConfigureEddystoneUID, 32);
        sViewsWithIds.put(R.id.txtEddystoneUIDLabel, 33);
        sViewsWithIds.put(R.id.imgConfigureEddystoneUIDBroadcast, 34);
        sViewsWithIds.put(R.id.txtEddystoneUIDBroadcastLabel, 35);
        sViewsWithIds.put(R.id.imgConfigureEddystoneURL, 36);
        sViewsWithIds.put(R.id.txtEddystoneURLLabel, 37);
        sViewsWithIds.put(R.id.imgConfigureEddystoneURLBroadcast, 38);
        sViewsWithIds.put(R.id.txtEddystoneURLBroadcastLabel, 39);
        sViewsWithIds.put(R.id.imgConfigureEddystoneTLMBroadcast, 40);
        sViewsWithIds.put(R.id.txtEddystoneTLMBroadcastLabel, 41);
        sViewsWithIds.put(R.id.imgConfigureMainTaskInterval, 42);
        sViewsWithIds.put(R.id.txtConfigureMainTasIntervalLabel, 43);
        sViewsWithIds.put(R.id.imgConfigureBatteryTaskInterval, 44);
        sViewsWithIds.put(R.id.txtConfigureBatteryTasIntervalLabel, 45);
        sViewsWithIds.put(R.id.saveCoolerSNLayout, 46);
        sViewsWithIds.put(R.id.imgSaveCoolerSN, 47);
        sViewsWithIds.put(R.id.txtSaveCoolerSNLabel, 48);
        sViewsWithIds.put(R.id.imgSaveAssociationStatus, 49);
        sViewsWithIds.put(R.id.txtSaveAssociationStatus, 50);
        sViewsWithIds.put(R.id.advertisementOffLayout, 51);
        sViewsWithIds.put(R.id.imgSetAdvertisementOFF, 52);
        sViewsWithIds.put(R.id.txtAdvtOffLabel, 53);
        sViewsWithIds.put(R.id.advertisementOnLayout, 54);
        sViewsWithIds.put(R.id.imgSetAdvertisementOn, 55);
        sViewsWithIds.put(R.id.txtAdvtOnLabel, 56);
    }
    /**
     * The layout's root from slot 0; it has no id entry in sViewsWithIds and is not a superclass
     * field.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * mapBindings walks root using sIncludes and sViewsWithIds and returns the 57-slot array that
     * the private constructor unpacks.
     */
    public FgFdeAssociationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the superclass parameter order, not slot order; a view of any other type in
     * a slot throws ClassCastException at its cast.
     */
    private FgFdeAssociationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the toolbar binding, which onFieldChange handles as local
        // field 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[54]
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
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[17]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, which only marked it while views were mapped, so getTag()
        // on the root returns null afterwards.
        this.rootLayout.setTag(null);
        // Links the toolbar binding to this one, so the toolbar's rebind requests go through this
        // binding.
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on root, so a later bind on the same view returns this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first bindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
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
     * A change reported with field id 0 sets flag 0 (0x1L) and returns true so a rebind follows; a
     * change to any single named field leaves the flags as they are and returns false.
     */
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // 0 is the "all fields" id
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
        // Runs the toolbar binding's pending work now, within this same pass.
        executeBindingsOn(toolBarLayout);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this value with 0x2L.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
