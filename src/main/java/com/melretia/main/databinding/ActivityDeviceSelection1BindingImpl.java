/*
 * Binds the device-selection screen's inflated view tree to typed fields. Static tables give each
 * view a fixed slot in the array that mapBindings fills: the root ConstraintLayout is slot 0, the
 * included toolbar layout is slot 1, and 27 id-bearing views, sixteen of them radio buttons, are
 * slots 2 to 28. The constructor casts those slots into the superclass's fields. A single long of
 * dirty bits tracks pending work, and a rebind only runs the nested toolbar binding, so
 * invalidateAll, hasPendingBindings and setLifecycleOwner each also pass through to the toolbar.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.main.BR;

public class ActivityDeviceSelection1BindingImpl extends ActivityDeviceSelection1Binding {

    /**
     * The included-layout table has 29 slots, one per entry in the bindings array. setIncludes
     * declares that the view in slot 0 holds one include named "toolbar", inflated from
     * R.layout.toolbar and stored in slot 1, which the constructor later casts to ToolbarBinding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.main.R.layout.toolbar});
        // Each R.id gets a fixed slot that must be distinct and below 29. The constructor's casts
        // read these same numbers, so moving an id here means changing the matching bindings[]
        // index below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.main.R.id.guidelineStart, 2);
        sViewsWithIds.put(com.melretia.main.R.id.guidelineEnd, 3);
        sViewsWithIds.put(com.melretia.main.R.id.txtAssociationUpload, 4);
        sViewsWithIds.put(com.melretia.main.R.id.viewAssociationUpload, 5);
        sViewsWithIds.put(com.melretia.main.R.id.txtSelectDeviceForAssociation, 6);
        sViewsWithIds.put(com.melretia.main.R.id.viewDeviceSelection, 7);
        sViewsWithIds.put(com.melretia.main.R.id.associationUploadGroup, 8);
        sViewsWithIds.put(com.melretia.main.R.id.scrollViewContainer, 9);
        sViewsWithIds.put(com.melretia.main.R.id.scrollView, 10);
        sViewsWithIds.put(com.melretia.main.R.id.rgDevices, 11);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSmartTag, 12);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSmartTagAon, 13);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSmartTrackAON, 14);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSollatekFFMB, 15);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSollatekGBR1, 16);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSollatekFFX, 17);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSollatekFFM2BB, 18);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSollatekJEA, 19);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonFDE, 20);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSollatekFFXY, 21);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSmartTrackAON4G, 22);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSollatekFFM2BB1, 23);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSollatekJEA2, 24);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonFDE3, 25);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSollatekFFXY4, 26);
        sViewsWithIds.put(com.melretia.main.R.id.radioButtonSmartTrackAON4G5, 27);
        sViewsWithIds.put(com.melretia.main.R.id.btnStart, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDeviceSelection1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns an Object[29] filled according to the two
        // tables. The 29 is one more than the highest slot, 28, which belongs to btnStart.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceSelection1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 after root is the count of observed local fields: the toolbar binding, handled as
        // local field 0 in onFieldChange. The views follow in the superclass's parameter order,
        // not in slot order, so btnStart is the second view argument yet reads slot 28.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[28]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[25]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioButton) bindings[27]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioGroup) bindings[11]
            , (android.widget.ScrollView) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root ConstraintLayout's tag is cleared before setRootTag records this binding on
        // root.
        this.mboundView0.setTag(null);
        // Links the toolbar binding to this one, so its change notifications arrive in
        // onFieldChange with localFieldId 0.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind, so the toolbar is bound even if
        // nothing invalidates it later.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than OR-ing it, under the same lock that executeBindings
                // uses. Only then are the toolbar invalidated and a rebind scheduled.
                mDirtyFlags = 0x2L;
        }
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding's own bits are nonzero. Otherwise it asks the
        // toolbar, after the lock has been released.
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is handled. Any other id returns false, and the return
        // value tells the caller whether this binding became dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only a whole-binding notification, BR._all, sets bit 0x1. Notifications for a specific
        // field return false and leave the bits untouched.
        if (fieldId == BR._all) {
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
            // The bits are cleared before the toolbar runs, so a change that arrives during
            // executeBindingsOn sets them again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored: every id and value return true without any effect.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
