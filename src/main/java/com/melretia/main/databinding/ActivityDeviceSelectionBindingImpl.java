/*
 * Wires the concrete binding for R.layout.activity_device_selection. Static tables place the root
 * ConstraintLayout in slot 0, the included toolbar in slot 1 and 22 id-bearing views in slots 2 to
 * 23 of the array that mapBindings builds, and the constructor casts those slots into
 * ActivityDeviceSelectionBinding's fields. A rebind only clears the dirty bits and runs the nested
 * toolbar binding, so invalidateAll, hasPendingBindings and setLifecycleOwner each also reach the
 * toolbar. onFieldChange marks this binding dirty when the toolbar reports a whole-binding change.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.main.BR;

public class ActivityDeviceSelectionBindingImpl extends ActivityDeviceSelectionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twenty-four slots cover the root, the toolbar and the 22 mapped ids. Slot 0's single
        // include, named "toolbar", comes from R.layout.toolbar and lands in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.main.R.layout.toolbar});
        // These slot numbers are the indices the constructor casts below. For example, rgDevices
        // is 11 here and also read as bindings[11], so each entry and its cast have to change
        // together.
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
        sViewsWithIds.put(com.melretia.main.R.id.btnStart, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDeviceSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object[24]: 24 is one past btnStart's slot 23, the highest in the
        // tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 is the toolbar, observed as local field 0. The view arguments follow the
        // superclass parameter order, which is alphabetical, so the slot indices jump around;
        // radioButtonFDE, for instance, comes first among the radio buttons but reads slot 20.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[19]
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
        // The root's tag is cleared before setRootTag records this binding on root.
        this.mboundView0.setTag(null);
        // Registers the toolbar as a child binding, so its notifications reach onFieldChange as
        // local field 0.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, so the toolbar is bound once without
        // any outside call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2 under the lock, then invalidates the toolbar and
                // schedules executeBindings through requestRebind.
                mDirtyFlags = 0x2L;
        }
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero own bits answer true at once. Otherwise the toolbar's own pending state
            // decides the result.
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
        // Any localFieldId other than 0 returns false, meaning this binding is not marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only BR._all from the toolbar ORs in bit 0x1 and returns true. A specific field id
        // leaves the bits unchanged.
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
            // Clearing first means a toolbar change raised while executeBindingsOn runs sets bit
            // 0x1 again and keeps hasPendingBindings true.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id and ignores the value.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
