package com.torneren.permissionutil.model;

/**
 * One runtime permission asked for by a screen: the name shown to the user when it is refused (an
 * empty name is not shown) and the value the screen gives it.
 */
public class PermissionModel {

    private String permissionName;
    private int value;

    public PermissionModel(String permissionName, int value) {
        this.permissionName = permissionName;
        this.value = value;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
