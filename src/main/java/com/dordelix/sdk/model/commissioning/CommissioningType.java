package com.dordelix.sdk.model.commissioning;

/**
 * Type of commissioning, as one of:
 * <ul>
 *     <li>decommissioned</li>
 *     <li>partially commissioned</li>
 *     <li>fully commissioned</li>
 *     <li>in-store commissioned</li>
 * </ul>
 */
public enum  CommissioningType {

    /**
     * Constants are listed from not commissioned to in-store commissioned; reordering them changes
     * ordinal values used by any code that compares or stores ordinals.
     */
    DECOMMISSIONED,
    PARTIAL_OEM_COMMISSIONED,
    FULL_OEM_COMMISSIONED,
    IN_STORE_COMMISSIONED;

}
