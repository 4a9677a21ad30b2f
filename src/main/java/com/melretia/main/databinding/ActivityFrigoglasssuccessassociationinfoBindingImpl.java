/*
 * Concrete binding for the same layout. A static table assigns each view with an id a slot in a
 * 6-entry array, mapBindings fills that array from the inflated root, and the private constructor
 * hands the slots to the abstract parent in its parameter order. The layout declares no variables,
 * so rebinding means forwarding invalidation, pending checks, the lifecycle owner and execution to
 * the included toolbar binding. mDirtyFlags, read and written under synchronized(this), records
 * whether this binding still owes a rebind.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.main.R;

public class ActivityFrigoglasssuccessassociationinfoBindingImpl extends ActivityFrigoglasssuccessassociationinfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root. The setIncludes call says the root contains the include tagged
        // toolbar, which is stored in slot 1 and inflated from R.layout.toolbar.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
        // The views with ids take slots 2 to 5. Together with the root and the toolbar that makes
        // the 6 slots given to IncludedLayouts and mapBindings, and both counts must agree.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtTotalCount, 2);
        sViewsWithIds.put(R.id.txtCoolerSN, 3);
        sViewsWithIds.put(R.id.txtBTSN, 4);
        sViewsWithIds.put(R.id.associationSuccessList, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFrigoglasssuccessassociationinfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFrigoglasssuccessassociationinfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the toolbar binding, observed as local field id 0, which onFieldChange
        // handles. Arguments are cast in the parent's parameter order; for example, the list comes
        // from slot 5, the one sViewsWithIds gave R.id.associationSuccessList.
        super(bindingComponent, root, 1
            , (android.widget.ExpandableListView) bindings[5]
            , (com.melretia.main.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag tags the root with this binding so that later
        // bind calls on the same view find it.
        this.mboundView0.setTag(null);
        // Registers the toolbar as a contained binding, so it is tied to this binding instead of
        // rebinding on its own.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, which the mapping ties to no variable. It only makes mDirtyFlags
                // non-zero, so a rebind is owed until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the toolbar too, so one full rebind refreshes its views as well.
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
        // Pending work in the toolbar counts as pending here, since executeBindings here is what
        // runs it.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and ignores the value, because the layout declares no variables
        // to store.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner on, so both bindings follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Any other local field id yields false.
                return onChangeToolBarLayout((com.melretia.main.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.main.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // 0 means every field of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets flag 0 (toolBarLayout), so hasPendingBindings reports true until the
                    // next execution.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset under the lock before the toolbar runs, so a change that arrives
            // during execution sets a new flag instead of being wiped.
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
