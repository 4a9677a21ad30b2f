/*
 * Builds the concrete binding for the activity_track_aon_association layout. A static table maps
 * each view id, and the included toolbar, to a slot in an array; the superclass fills that array
 * while walking the inflated tree; and the constructor hands the slots to the parent's fields. The
 * binding has no expressions of its own, so its dirty flags only record that a rebind is pending,
 * and executeBindings just clears them and runs the nested toolbar binding. After construction,
 * mDirtyFlags is read and written only under a lock on this. The lifecycle owner, invalidation,
 * pending checks and execution are all passed on to toolBarLayout so the two bindings stay in
 * step.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTrackAonAssociationBindingImpl extends ActivityTrackAonAssociationBinding  {

    /**
     * Describes the layouts pulled in with include: the parent slot that contains each one, its
     * tag, its slot index and its layout id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the bindings array, so mapBindings knows where to
     * store each view it finds.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 51 slots: index 0 is the root, 1 is the included toolbar, and 2 to 50 are the views
        // keyed in sViewsWithIds, so the highest index used must stay below this size.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(51);
        // The include sits inside the view at slot 0 and is stored at slot 1 as a binding built
        // from R.layout.toolbar, which is why the constructor casts bindings[1] to ToolbarBinding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.main.R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must agree with the indices read in the private constructor; for
        // example, R.id.advertisementOffLayout maps to 45, and bindings[45] becomes
        // advertisementOffLayout.
        sViewsWithIds.put(com.melretia.main.R.id.txtCoolerSNLabel, 2);
        sViewsWithIds.put(com.melretia.main.R.id.edt_CoolerSN, 3);
        sViewsWithIds.put(com.melretia.main.R.id.txtBTSNLabel, 4);
        sViewsWithIds.put(com.melretia.main.R.id.edtDeviceSerialNumber, 5);
        sViewsWithIds.put(com.melretia.main.R.id.txtMacAddressLabel, 6);
        sViewsWithIds.put(com.melretia.main.R.id.txt_macaddress, 7);
        sViewsWithIds.put(com.melretia.main.R.id.img_ble_status, 8);
        sViewsWithIds.put(com.melretia.main.R.id.txtDeviceStatus, 9);
        sViewsWithIds.put(com.melretia.main.R.id.txt_firmware, 10);
        sViewsWithIds.put(com.melretia.main.R.id.progressBar, 11);
        sViewsWithIds.put(com.melretia.main.R.id.txt_message, 12);
        sViewsWithIds.put(com.melretia.main.R.id.img_setRTC, 13);
        sViewsWithIds.put(com.melretia.main.R.id.img_updateHeartbeatInteral, 14);
        sViewsWithIds.put(com.melretia.main.R.id.imgAdvertisementFrequency, 15);
        sViewsWithIds.put(com.melretia.main.R.id.txtAdvertisementFrequency, 16);
        sViewsWithIds.put(com.melretia.main.R.id.imgGlobalTXPower, 17);
        sViewsWithIds.put(com.melretia.main.R.id.txtGlobalTXPower, 18);
        sViewsWithIds.put(com.melretia.main.R.id.imgBeaconframe, 19);
        sViewsWithIds.put(com.melretia.main.R.id.txtBeaconframe, 20);
        sViewsWithIds.put(com.melretia.main.R.id.imgIBeaconUUID, 21);
        sViewsWithIds.put(com.melretia.main.R.id.txtIBeaconUUID, 22);
        sViewsWithIds.put(com.melretia.main.R.id.imgIBeaconMajorMinor, 23);
        sViewsWithIds.put(com.melretia.main.R.id.txtIBeaconMajorMinor, 24);
        sViewsWithIds.put(com.melretia.main.R.id.imgIBeaconBroadcast, 25);
        sViewsWithIds.put(com.melretia.main.R.id.txtIBeaconBroadcast, 26);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneUID, 27);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneUID, 28);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneUIDBroadcast, 29);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneUIDBroadcast, 30);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneURL, 31);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneURL, 32);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneURLBroadcast, 33);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneURLBroadcast, 34);
        sViewsWithIds.put(com.melretia.main.R.id.imgEddystoneTLMBroadcast, 35);
        sViewsWithIds.put(com.melretia.main.R.id.txtEddystoneTLMBroadcast, 36);
        sViewsWithIds.put(com.melretia.main.R.id.imgMainTaskInterval, 37);
        sViewsWithIds.put(com.melretia.main.R.id.txtMainTaskInterval, 38);
        sViewsWithIds.put(com.melretia.main.R.id.imgBatteryTaskInterval, 39);
        sViewsWithIds.put(com.melretia.main.R.id.txtBatteryTaskInterval, 40);
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveCoolerSN, 41);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveCoolerSN, 42);
        sViewsWithIds.put(com.melretia.main.R.id.imgSaveAssociationStatus, 43);
        sViewsWithIds.put(com.melretia.main.R.id.txtSaveAssociationStatus, 44);
        sViewsWithIds.put(com.melretia.main.R.id.advertisementOffLayout, 45);
        sViewsWithIds.put(com.melretia.main.R.id.imgAdvertisementOff, 46);
        sViewsWithIds.put(com.melretia.main.R.id.txtAdvertisementOff, 47);
        sViewsWithIds.put(com.melretia.main.R.id.advertisementOnLayout, 48);
        sViewsWithIds.put(com.melretia.main.R.id.imgAdvertisementOn, 49);
        sViewsWithIds.put(com.melretia.main.R.id.txtAdvertisementOn, 50);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks root once and places each matched view and the include into a 51-element
     * array, which the private constructor then unpacks.
     */
    public ActivityTrackAonAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private ActivityTrackAonAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count and matches the single observed object, the toolbar
        // binding, which onFieldChange handles as localFieldId 0. Each cast reads the slot
        // assigned in the static block, in the parent constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ProgressBar) bindings[11]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[42]
            );
        // The root LinearLayout has no public field in the parent, so it is kept privately here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain view tag on the root; the binding itself is attached to root by
        // setRootTag below.
        this.mboundView0.setTag(null);
        // Marks toolBarLayout as contained in this binding, so a rebind it requests is routed
        // through this one.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Sets the invalidate-all flag and schedules the first rebind, which then runs the
        // toolbar's bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x2 is the invalidate-all flag; assigning it replaces the all-ones starting value,
        // and hasPendingBindings returns true until executeBindings clears it.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated too, since executeBindings here does nothing except run the
        // toolbar binding.
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding's flags are nonzero or the toolbar reports pending work; for
     * example, right after invalidateAll mDirtyFlags is 0x2, so true is returned without asking
     * the toolbar.
     */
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

    /**
     * The owner is passed down so the toolbar binding observes under the same lifecycle as this
     * one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId 0 is the toolbar slot counted in the constructor's local field count of 1; any
     * other id falls through and returns false, so no rebind is requested for it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and returns true, which tells the caller to schedule a rebind;
     * every other fieldId is ignored.
     */
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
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
        // Flags are cleared before the toolbar runs, so a change raised during the toolbar's
        // execution sets new bits instead of being wiped out.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // With no expressions of its own to evaluate, this binding only runs the toolbar's pending
        // bindings through executeBindingsOn.
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
