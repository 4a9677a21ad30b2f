/*
 * Concrete binding for qc_overview_child_list_item that finds the layout's views and hands them to
 * QcOverviewChildListItemBinding. A static table maps each view id to a slot in the array that
 * mapBindings fills, and the private constructor casts those slots into the superclass fields. It
 * then tags the root so DataBindingUtil.getBinding(root) can return this binding. The layout has
 * no variables or expressions, so the invalidateAll, requestRebind and executeBindings cycle only
 * sets and clears mDirtyFlags and changes no view.
 */
package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.main.R;

public class QcOverviewChildListItemBindingImpl extends QcOverviewChildListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so mapBindings has nothing to expand.
        sIncludes = null;
        // Slots follow a pattern: OK uses 1 and 2, error N uses 2N-3 for its label and 2N-2 for
        // its value, and the total count uses 29 and 30. For example, txtLabelError10 is at 17 and
        // txtError10 at 18. Slot 0 is left for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtLabelOK, 1);
        sViewsWithIds.put(R.id.txtOK, 2);
        sViewsWithIds.put(R.id.txtLabelError3, 3);
        sViewsWithIds.put(R.id.txtError3, 4);
        sViewsWithIds.put(R.id.txtLabelError4, 5);
        sViewsWithIds.put(R.id.txtError4, 6);
        sViewsWithIds.put(R.id.txtLabelError5, 7);
        sViewsWithIds.put(R.id.txtError5, 8);
        sViewsWithIds.put(R.id.txtLabelError6, 9);
        sViewsWithIds.put(R.id.txtError6, 10);
        sViewsWithIds.put(R.id.txtLabelError7, 11);
        sViewsWithIds.put(R.id.txtError7, 12);
        sViewsWithIds.put(R.id.txtLabelError8, 13);
        sViewsWithIds.put(R.id.txtError8, 14);
        sViewsWithIds.put(R.id.txtLabelError9, 15);
        sViewsWithIds.put(R.id.txtError9, 16);
        sViewsWithIds.put(R.id.txtLabelError10, 17);
        sViewsWithIds.put(R.id.txtError10, 18);
        sViewsWithIds.put(R.id.txtLabelError11, 19);
        sViewsWithIds.put(R.id.txtError11, 20);
        sViewsWithIds.put(R.id.txtLabelError12, 21);
        sViewsWithIds.put(R.id.txtError12, 22);
        sViewsWithIds.put(R.id.txtLabelError13, 23);
        sViewsWithIds.put(R.id.txtError13, 24);
        sViewsWithIds.put(R.id.txtLabelError14, 25);
        sViewsWithIds.put(R.id.txtError14, 26);
        sViewsWithIds.put(R.id.txtLabelError15, 27);
        sViewsWithIds.put(R.id.txtError15, 28);
        sViewsWithIds.put(R.id.txtLabelTotalErrorCount, 29);
        sViewsWithIds.put(R.id.txtTotalErrorCount, 30);
    }

    public QcOverviewChildListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the array size: the 30 ids above plus the root at index 0. Adding an id to the
        // table means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private QcOverviewChildListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells ViewDataBinding there are no observable local fields. The arguments follow
        // the superclass parameter order, so txtError10 comes first from bindings[18], and
        // txtError3 comes seventh from bindings[4].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[30]
            );
        // Clears the tag that the layout put on the root, which frees the slot that setRootTag
        // fills next.
        this.txtQcOverviewHeader.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so one binding pass is scheduled even though it has nothing to
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use, because no variable or observed field adds bits of
                // its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are nonzero only between invalidateAll and the executeBindings pass that
            // clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no fields are observed, so a field change never requests
        // a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass: no expression reads data, so the views keep the text
            // that the layout or the caller gave them.
            mDirtyFlags = 0;
        }
    }

    /**
     * This starts with every bit set, but the constructor's invalidateAll overwrites it with 0x1
     * before any binding pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
