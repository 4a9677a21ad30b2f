package com.torneren.permissionutil;

import com.torneren.permissionutil.model.PermissionModel;

import java.util.Map;

/**
 * Implemented by the screen that asks for permissions. The map's keys are the permissions to ask
 * for; isGranted() runs once all of them are granted and onStopApp() when the user refuses and
 * leaves.
 */
public interface CPCallback {

    Map<String, PermissionModel> getPermissionModelList();

    void isGranted();

    void onStopApp();
}
