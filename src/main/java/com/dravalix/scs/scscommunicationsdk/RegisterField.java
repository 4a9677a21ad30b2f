/*
 * Holds one field of a register type's map as values fixed at construction. Only the offset and
 * the list of named values can be read through methods.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

/**
 * One field of a register type's map.
 */
final class RegisterField {
    private final String title;
    private final String write;
    private final int length;
    private final int offset;
    private final String read;
    private final String dataType;
    private final List<BitmaskItem> bitmaskItems;
    /**
     * isErrorStatus is kept as a String, not a boolean, exactly as passed in.
     */
    private final String isErrorStatus;
    private final List<ListItem> listItems;

    RegisterField(String title, String write, int length, int offset, String read, String dataType,
                  List<BitmaskItem> bitmaskItems, String isErrorStatus, List<ListItem> listItems) {
        this.title = title;
        this.write = write;
        this.length = length;
        this.offset = offset;
        this.read = read;
        this.dataType = dataType;
        this.bitmaskItems = bitmaskItems;
        this.isErrorStatus = isErrorStatus;
        this.listItems = listItems;
    }

    /**
     * The field's offset selects the register mapping it uses.
     */
    int getMapIndex() {
        // For example, a field with offset 2 reports map index 2, with no conversion applied.
        return offset;
    }

    List<ListItem> getListItems() {
        return listItems;
    }
}
