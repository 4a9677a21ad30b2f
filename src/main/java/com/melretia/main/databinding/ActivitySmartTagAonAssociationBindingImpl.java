package com.melretia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding of activity_smart_tag_aon_association. That layout has the views and ids of
 * activity_smart_tag_association, so the SmartTag binding maps it as it is.
 */
public class ActivitySmartTagAonAssociationBindingImpl extends ActivitySmartTagAssociationBindingImpl {

    public ActivitySmartTagAonAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
