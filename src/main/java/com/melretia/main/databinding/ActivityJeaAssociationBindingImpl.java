/*
 * Concrete binding for the activity_jea_association layout: it maps the inflated view tree to
 * numbered slots once, casts each slot into the fields of its abstract parent, and keeps the
 * included toolbar binding in step with its own. A static table assigns slot 0 to the root
 * LinearLayout, slot 1 to the included toolbar and slots 2 to 50 to the views with ids. The public
 * constructor has the library fill a 51-element array from that table, and the private constructor
 * consumes it. Afterwards a long of dirty flags records pending work. invalidateAll and
 * onFieldChange set these flags, executeBindings clears them, and each step is forwarded to the
 * toolbar binding.
 */
package com.melretia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.R;

public class ActivityJeaAssociationBindingImpl extends ActivityJeaAssociationBinding {

    /**
     * Only the root, slot 0, includes another layout: the one tagged "toolbar", whose binding is
     * stored in slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; a view left out of this table gets no
     * slot and cannot be handed to the parent's fields.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 51 is the total slot count (the root, the toolbar and 49 views with ids) and must equal
        // the size passed to mapBindings in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(51);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_CoolerSNLabel, 2);
        sViewsWithIds.put(R.id.edt_CoolerSN, 3);
        sViewsWithIds.put(R.id.txt_BTSNLabel, 4);
        // Example: R.id.edt_BTSN goes to slot 5, and the private constructor passes bindings[5] as
        // its first view argument, which the parent stores as edtBTSN.
        sViewsWithIds.put(R.id.edt_BTSN, 5);
        sViewsWithIds.put(R.id.txt_MACAddressLabel, 6);
        sViewsWithIds.put(R.id.txt_macaddress, 7);
        sViewsWithIds.put(R.id.img_ble_status, 8);
        sViewsWithIds.put(R.id.txtDeviceStatus, 9);
        sViewsWithIds.put(R.id.txtFirmware, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
        sViewsWithIds.put(R.id.txt_message, 12);
        sViewsWithIds.put(R.id.imgSetRTC, 13);
        sViewsWithIds.put(R.id.txtSetRTC, 14);
        sViewsWithIds.put(R.id.imgUpdateHealthInterval, 15);
        sViewsWithIds.put(R.id.txtUpdateHealthInterval, 16);
        sViewsWithIds.put(R.id.imgUpdateAdvertisementFrequency, 17);
        sViewsWithIds.put(R.id.txtUpdateAdvertisementFrequency, 18);
        sViewsWithIds.put(R.id.imgUpdateGlobalTXPower, 19);
        sViewsWithIds.put(R.id.txtUpdateGlobalTXPower, 20);
        sViewsWithIds.put(R.id.imgEnableIBeaconEddystoneFrame, 21);
        sViewsWithIds.put(R.id.txtEnableIBeaconEddystoneFrame, 22);
        sViewsWithIds.put(R.id.imgConfigureIBeaconUUID, 23);
        sViewsWithIds.put(R.id.txtConfigureIBeaconUUID, 24);
        sViewsWithIds.put(R.id.imgConfigureIBeaconMajorMinor, 25);
        sViewsWithIds.put(R.id.txtConfigureIBeaconMajorMinor, 26);
        sViewsWithIds.put(R.id.imgConfigureIBeaconBroadcast, 27);
        sViewsWithIds.put(R.id.txtConfigureIBeaconBroadcast, 28);
        sViewsWithIds.put(R.id.imgConfigureEddystoneUID, 29);
        sViewsWithIds.put(R.id.txtConfigureEddystoneUID, 30);
        sViewsWithIds.put(R.id.imgConfigureEddystoneUIDBroadcast, 31);
        sViewsWithIds.put(R.id.txtConfigureEddystoneUIDBroadcast, 32);
        sViewsWithIds.put(R.id.imgConfigureEddystoneURL, 33);
        sViewsWithIds.put(R.id.txtConfigureEddystoneURL, 34);
        sViewsWithIds.put(R.id.imgConfigureEddystoneURLBroadcast, 35);
        sViewsWithIds.put(R.id.txtConfigureEddystoneURLBroadcast, 36);
        sViewsWithIds.put(R.id.imgConfigureEddystoneTLMBroadcast, 37);
        sViewsWithIds.put(R.id.txtConfigureEddystoneTLMBroadcast, 38);
        sViewsWithIds.put(R.id.imgBatteryModeTimeout, 39);
        sViewsWithIds.put(R.id.txtBatteryModeTimeout, 40);
        sViewsWithIds.put(R.id.imgSaveCoolerSN, 41);
        sViewsWithIds.put(R.id.txtSaveCoolerSN, 42);
        sViewsWithIds.put(R.id.imgSaveAssociationStatus, 43);
        sViewsWithIds.put(R.id.txtSaveAssociationStatus, 44);
        sViewsWithIds.put(R.id.layoutSetAdvertisementOFF, 45);
        sViewsWithIds.put(R.id.imgSetAdvertisementOFF, 46);
        sViewsWithIds.put(R.id.txtSetAdvertisementOFF, 47);
        sViewsWithIds.put(R.id.layoutSetAdvertisementON, 48);
        sViewsWithIds.put(R.id.imgSetAdvertisementON, 49);
        sViewsWithIds.put(R.id.txtSetAdvertisementON, 50);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Entry point when the layout is inflated or bound: mapBindings walks root once and fills a
     * 51-slot array using sIncludes and sViewsWithIds. It then delegates to the private
     * constructor with that array.
     */
    public ActivityJeaAssociationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private ActivityJeaAssociationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 local field, the toolbar binding observed as local field 0, and then the slots
        // in the parent's parameter order, which differs from slot order. For example,
        // bindings[39] becomes imgBatteryModeTimeout and bindings[8] becomes imgBleStatus. A
        // mismatch here puts the wrong view in a field or throws ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.ProgressBar) bindings[11]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 is the root LinearLayout; it has no public field, only this private reference.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag on the root, which mapBindings used to recognise it; the binding
        // itself is attached separately by setRootTag.
        this.mboundView0.setTag(null);
        // Registers the toolbar binding as a child, so its change notifications arrive at
        // onFieldChange with local field id 0.
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // The field initialiser set every dirty bit; this call replaces them with 0x2L and
        // schedules the first binding pass, for the toolbar as well.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are changed only inside synchronized(this), so a change callback and a binding
        // pass can't overwrite each other's bits.
        synchronized(this) {
                // Sets only flag 1, the catch-all flag, and drops any other bits. The rebind
                // requested below runs later, not inside this call.
                mDirtyFlags = 0x2L;
        }
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when any own flag is set (for example 0x2L right after invalidateAll) or
            // when the toolbar binding still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * This layout declares no variables, so the method stores nothing and reports every id as
     * handled by returning true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the toolbar binding the same owner, so observers in the included layout follow the
        // same lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar binding registered through setContainedBinding; other ids
        // are ignored and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only field id 0 marks the toolbar dirty, and returning true makes the base class
        // schedule a rebind. Example: after invalidateAll leaves 0x2L, a toolbar change raises the
        // flags to 0x3L.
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
            // No expressions are bound to this layout's own views, so a pass only clears the flags
            // (0x3L becomes 0) and then runs the toolbar's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
