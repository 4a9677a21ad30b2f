/*
 * Concrete binding for the activity_gbr1_association layout. A static table assigns each view with
 * an id a slot in a 51-entry array, mapBindings fills the array from the inflated root, and the
 * private constructor casts each slot and passes it to the abstract parent. No variables or
 * expressions are declared, so all rebind work is handed to the included toolbar binding, which
 * also receives this binding's invalidations and lifecycle owner. mDirtyFlags, guarded by
 * synchronized(this), holds bit 0 for a toolbar change and bit 1 for a full invalidation.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.main.R;

public class ActivityGbr1AssociationBindingImpl extends ActivityGbr1AssociationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 51 slots: slot 0 is the root, slot 1 is the toolbar include from R.layout.toolbar, and
        // slots 2 to 50 hold the 49 views listed below. The same count must reach mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(51);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
        // The constructor's array indexes must match these numbers. Renumbering an entry here
        // without changing the index there moves views onto the wrong fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_CoolerSNLabel, 2);
        sViewsWithIds.put(R.id.edt_CoolerSN, 3);
        sViewsWithIds.put(R.id.txt_BTSNLabel, 4);
        sViewsWithIds.put(R.id.edt_BTSN, 5);
        sViewsWithIds.put(R.id.txt_MACAddressLabel, 6);
        sViewsWithIds.put(R.id.txt_macaddress, 7);
        sViewsWithIds.put(R.id.imgBleStatus, 8);
        sViewsWithIds.put(R.id.txtDeviceStatus, 9);
        sViewsWithIds.put(R.id.txtFirmware, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
        sViewsWithIds.put(R.id.txtMessage, 12);
        sViewsWithIds.put(R.id.imgSetRTC, 13);
        sViewsWithIds.put(R.id.txtSetRTC, 14);
        sViewsWithIds.put(R.id.imgHeartbeatInterval, 15);
        sViewsWithIds.put(R.id.txtHeartbeatInterval, 16);
        sViewsWithIds.put(R.id.imgAdvertisementFrequency, 17);
        sViewsWithIds.put(R.id.txtAdvertisementFrequency, 18);
        sViewsWithIds.put(R.id.imgGlobalTXPower, 19);
        sViewsWithIds.put(R.id.txtGlobalTXPower, 20);
        sViewsWithIds.put(R.id.imgEnableBeaconFrame, 21);
        sViewsWithIds.put(R.id.txtEnableBeaconFrame, 22);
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
        sViewsWithIds.put(R.id.imgBatteryModeTimeout, 39);
        sViewsWithIds.put(R.id.txtBatteryModeTimeout, 40);
        sViewsWithIds.put(R.id.imgSaveCoolerSN, 41);
        sViewsWithIds.put(R.id.txtSaveCoolerSN, 42);
        sViewsWithIds.put(R.id.imgSaveAssociationStatus, 43);
        sViewsWithIds.put(R.id.txtSaveAssociationStatus, 44);
        sViewsWithIds.put(R.id.advertisementOffLayout, 45);
        sViewsWithIds.put(R.id.imgAdvertisementOff, 46);
        sViewsWithIds.put(R.id.txtAdvertisementOff, 47);
        sViewsWithIds.put(R.id.advertisementOnLayout, 48);
        sViewsWithIds.put(R.id.imgAdvertisementOn, 49);
        sViewsWithIds.put(R.id.txtAdvertisementOn, 50);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityGbr1AssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the slot array once, at construction, from the two static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private ActivityGbr1AssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field-name order, so the indexes jump around.
        // advertisementOffLayout comes first with slot 45, and edtBTSN gets slot 5, the one
        // sViewsWithIds gave R.id.edt_BTSN. Each cast must match the view's type in the layout, or
        // construction fails with ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ProgressBar) bindings[11]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is the root element, cast to LinearLayout. It has no field of its own in the
        // parent class.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag tags the root with this binding so that bind on
        // the same view can find it.
        this.mboundView0.setTag(null);
        // Ties the toolbar binding to this one, so it does not rebind on its own.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Starts with a pending rebind, so the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, mapped to no variable. Its only job is to keep mDirtyFlags
                // non-zero until executeBindings resets it.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the toolbar too, so one full rebind also refreshes its views.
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
        // Pending work in the toolbar counts for this binding as well, because executeBindings
        // here is what runs it.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and ignores the value, because the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on, so both bindings follow one lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar, the single observed field given to the
                // constructor. Any other id yields false.
                return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // 0 means every field of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets flag 0 (toolBarLayout), so hasPendingBindings is true until the next
                    // execution. Any other fieldId is ignored.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting under the lock before the toolbar runs means a change that arrives during
            // execution sets a new flag instead of being lost.
            mDirtyFlags = 0;
        }
        // The toolbar is the only thing to execute, because this layout has no binding expressions
        // of its own.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
