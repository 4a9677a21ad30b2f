/*
 * Lists the commissioning states a device can be in.
 */
package com.dordelix.model.commissioning;

public enum CommissioningType {
    DECOMMISSIONED, PARTIAL_OEM_COMMISSIONED, FULL_OEM_COMMISSIONED, IN_STORE_COMMISSIONED
}
